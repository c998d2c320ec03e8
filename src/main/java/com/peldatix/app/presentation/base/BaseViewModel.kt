package com.peldatix.app.presentation.base

import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Base ViewModel that provides a shared CoroutineExceptionHandler which logs
 * uncaught coroutine exceptions and reports them to Crashlytics.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * This only covers coroutines started with this handler in their context. It logs first, so
     * the error still appears in Logcat even if reporting to Crashlytics throws.
     */
    protected val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("PeldatixCrash", "CoroutineException caught in ${this::class.java.simpleName}: ${throwable.message}", throwable)
        // Report to Firebase Crashlytics; failures while reporting are ignored
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (_: Exception) {}
    }
}

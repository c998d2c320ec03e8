/*
 * Hilt's application class, built on the generated Hilt_App; onCreate publishes the application
 * context, and the companion logs startup timing.
 */
package com.peldatix.app

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything reads appContext; a read earlier than this throws, since the field
        // is lateinit.
        appContext = applicationContext
        Log.d("StartupTrace", "App: onCreate")
    }

    companion object {
        /**
         * The application context, for code that has no Context of its own.
         */
        lateinit var appContext: Context

        /**
         * Taken once when App's class initializes; the logged gap counts from here.
         */
        private val processStartTime = SystemClock.elapsedRealtime()

        fun setMainActivityOnCreateTime(time: Long) {
            Log.d("StartupTrace", "MainActivity onCreate at $time, ${SystemClock.elapsedRealtime() - processStartTime} ms after App loaded")
        }
    }
}

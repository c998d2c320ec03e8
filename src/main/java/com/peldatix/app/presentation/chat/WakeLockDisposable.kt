/*
 * Releases the wake lock when the Compose effect is disposed, read through a mutable reference
 * that may hold null.
 */
package com.peldatix.app.presentation.chat

import android.os.PowerManager
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

class WakeLockDisposable(
    private val wakeLock: Ref.ObjectRef<PowerManager.WakeLock?>
) : DisposableEffectResult {
    override fun dispose() {
        try {
            wakeLock.element?.let {
                // The isHeld check skips a lock that is not held. Exceptions are printed, not
                // rethrown.
                if (it.isHeld) it.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

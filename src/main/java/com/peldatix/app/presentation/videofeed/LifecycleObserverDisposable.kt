/*
 * Effect cleanup that detaches the given observer from the owner's lifecycle when the surrounding
 * DisposableEffect leaves composition or restarts.
 */
package com.peldatix.app.presentation.videofeed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

/*
 * Holds the cleanup that runs when the studio composable leaves composition. It first stops and
 * frees the local MediaPlayer. SellerLiveStudioManager.isLiveBroadcasting then picks the branch.
 * With no broadcast, it tears down the chat socket, the camera and the mini player. During a live
 * broadcast it keeps the camera running and, unless the studio is expanded, hands it the
 * application context.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.DisposableEffectResult
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager

class SellerLiveStudioDisposable(
    private val chatWebSocketClient: ChatWebSocketClient,
    private val context: android.content.Context,
    private val customMediaPlayer: androidx.compose.runtime.MutableState<android.media.MediaPlayer?>,
    private val rtmpCamera: androidx.compose.runtime.MutableState<com.pedro.rtplibrary.rtmp.RtmpCamera2?>
) : DisposableEffectResult {
	override fun dispose() {
        try {
            // The player is stopped, then released, then cleared, so a later dispose never touches
            // a released player.
            customMediaPlayer.value?.stop()
            customMediaPlayer.value?.release()
            customMediaPlayer.value = null

            // With no live broadcast nothing has to outlive the screen, so the socket is closed
            // and the camera shut down.
            if (!SellerLiveStudioManager.isLiveBroadcasting.value) {
                chatWebSocketClient.disconnect()
                // The stream is stopped before the preview, and each only when the camera reports
                // it active.
                if (rtmpCamera.value?.isStreaming == true) {
                    rtmpCamera.value?.stopStream()
                }
                if (rtmpCamera.value?.isOnPreview == true) {
                    rtmpCamera.value?.stopPreview()
                }
                LiveStreamMiniPlayerManager.closeStream()
            } else {
                // While live and collapsed, replaceView gets the application context instead of
                // the screen's context.
                if (!SellerLiveStudioManager.isStudioExpanded.value) {
                    try {
                        SellerLiveStudioManager.rtmpCamera?.replaceView(context.applicationContext)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, and the cleanup steps after it are skipped.
            e.printStackTrace()
        }
    }
}

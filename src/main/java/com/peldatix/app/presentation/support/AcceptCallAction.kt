/*
 * Accepts an incoming call as a no-argument callback, but first checks that the runtime
 * permissions the call type needs are held. Audio calls need RECORD_AUDIO, and video calls need
 * both RECORD_AUDIO and CAMERA. If they are held, it calls the view model's acceptCall with the
 * call type. If not, it raises the shared pending flag and asks the launcher for that same set of
 * permissions.
 */
package com.peldatix.app.presentation.support

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat

class AcceptCallAction(
    private val context: Context,
    private val viewModel: SupportViewModel,
    private val permissionLauncher:
        ManagedActivityResultLauncher<
            Array<String>,
            Map<String, Boolean>
        >,
    private val uiState: State<SupportUiState>,
    private val isIncomingPending: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The call type is read from the state each time the callback runs, not when the object is
        // built, so the current call decides which permissions are needed.
        val isVideo = uiState.value.isVideoCall
        val audioGranted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO,
            ) == PackageManager.PERMISSION_GRANTED
        val videoGranted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED

        // CAMERA is checked for every call but only matters for video, so an audio call with no
        // camera permission is still accepted.
        val hasPermission = if (isVideo) audioGranted && videoGranted else audioGranted
        if (hasPermission) {
            viewModel.acceptCall(isVideo)
        } else {
            // Remember the pending call so it can be accepted once permissions are granted
            isIncomingPending.value = true
            permissionLauncher.launch(
                if (isVideo) {
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                    )
                } else {
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                },
            )
        }
    }
}

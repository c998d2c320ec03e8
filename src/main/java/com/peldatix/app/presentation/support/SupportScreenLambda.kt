package com.peldatix.app.presentation.support

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.peldatix.app.domain.model.ChatMessage
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

// Lambda body used by the support screen. Holds the captured values the lambda reads and the
// helpers that read and write its delegated Compose state.
internal class SupportScreenLambda(
    val isAr: Boolean,
    val uiStateDelegate: State<SupportUiState>,
    val listState: LazyListState,
    val replyToMessageDelegate: MutableState<ChatMessage?>,
    val coroutineScope: CoroutineScope,
    val showEmojiPickerDelegate: MutableState<Boolean>,
    val isRecordingDelegate: MutableState<Boolean>,
    val emojis: List<String>,
    val messageTextDelegate: MutableState<String>,
    val attachedImagesDelegate: MutableState<List<File>>,
    val context: Context,
    val keyboardController: SoftwareKeyboardController?,
    val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val isCameraOpenDelegate: MutableState<Boolean>,
    val mediaRecorderDelegate: MutableState<MediaRecorder?>,
    val audioFileDelegate: MutableState<File?>,
    val recordingDurationDelegate: MutableState<Int>,
    val recordingAmplitudes: SnapshotStateList<Float>,
    val viewModel: SupportViewModel,
    val inputFocusRequester: FocusRequester,
    val imagePickerLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    val audioPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val isMaximizedDelegate: MutableState<Boolean>,
    val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    val isIncomingPendingDelegate: MutableState<Boolean>
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
    /**
     * Each helper takes the state holder rather than its value, so every call reads the current
     * snapshot, and a read inside a composable subscribes that scope to later changes.
     */
    companion object {
        @JvmStatic
        private fun isShowDetailDialog(showDetailDialogDelegate: MutableState<Boolean>): Boolean =
            showDetailDialogDelegate.value

        /**
         * Writing the value is the only effect here: composables that read this state are
         * scheduled to recompose. Nothing checks the previous value first.
         */
        @JvmStatic
        internal fun setShowDetailDialog(showDetailDialogDelegate: MutableState<Boolean>, value: Boolean) {
            showDetailDialogDelegate.value = value
        }

        /**
         * This takes a read-only State, so there is no matching setter and this class can never
         * change it.
         */
        @JvmStatic
        private fun isAtBottom(isAtBottomDelegate: State<Boolean>): Boolean =
            isAtBottomDelegate.value

        @JvmStatic
        internal fun isMuted(isMutedDelegate: MutableState<Boolean>): Boolean =
            isMutedDelegate.value

        @JvmStatic
        internal fun setMuted(isMutedDelegate: MutableState<Boolean>, value: Boolean) {
            isMutedDelegate.value = value
        }

        @JvmStatic
        internal fun isCameraEnabled(isCameraEnabledDelegate: MutableState<Boolean>): Boolean =
            isCameraEnabledDelegate.value

        @JvmStatic
        internal fun setCameraEnabled(isCameraEnabledDelegate: MutableState<Boolean>, value: Boolean) {
            isCameraEnabledDelegate.value = value
        }

        @JvmStatic
        internal fun isLocalVideoPrimary(isLocalVideoPrimaryDelegate: MutableState<Boolean>): Boolean =
            isLocalVideoPrimaryDelegate.value

        @JvmStatic
        internal fun setLocalVideoPrimary(isLocalVideoPrimaryDelegate: MutableState<Boolean>, value: Boolean) {
            isLocalVideoPrimaryDelegate.value = value
        }

        @JvmStatic
        internal fun getElapsedSeconds(elapsedSecondsDelegate: MutableState<Int>): Int =
            elapsedSecondsDelegate.value

        /**
         * No range check is applied, so negative or very large counts are stored exactly as given.
         */
        @JvmStatic
        internal fun setElapsedSeconds(elapsedSecondsDelegate: MutableState<Int>, value: Int) {
            elapsedSecondsDelegate.value = value
        }

        /**
         * The scale readers also take State rather than MutableState, so they are read-only here.
         */
        @JvmStatic
        private fun getHostScale(hostScaleDelegate: State<Float>): Float =
            hostScaleDelegate.value

        @JvmStatic
        private fun getPulseScale(pulseScaleDelegate: State<Float>): Float =
            pulseScaleDelegate.value
    }
}

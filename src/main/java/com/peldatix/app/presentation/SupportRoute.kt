/*
 * Builds the support chat screen from route arguments and a Hilt-provided SupportViewModel. All
 * chat UI state is kept in remembered states here, including the draft text, reply target,
 * attachments, recording, camera and call flags. That state goes, with the activity-result
 * launchers, into SupportScreenLambda. Photos from the camera or gallery end up as files in the
 * cache directory and are collected in attachedImages. Call requests from the arguments act only
 * once the view model reports a connection. A pending incoming call is accepted when the
 * permission result grants record-audio.
 */
package com.peldatix.app.presentation

import android.Manifest
import android.media.MediaRecorder
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.ChatMessage
import com.peldatix.app.presentation.support.CameraCaptureAction
import com.peldatix.app.presentation.support.SupportScreenLambda
import com.peldatix.app.presentation.support.SupportViewModel
import java.io.File

/**
 * Content for the support destination: the live support chat (SupportScreenLambda) over
 * SupportViewModel, which reads productId from the same back-stack entry. acceptCall and
 * initiateCall are the strings "true"/"false"; inquiryText fills the input.
 */
internal class SupportRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Arguments arrive as strings; anything but exactly "true", including a missing argument,
        // reads as false.
        val acceptCall = backStackEntry.arguments?.getString("acceptCall") == "true"
        val initiateCall = backStackEntry.arguments?.getString("initiateCall") == "true"
        // Any callType other than "video", or none, leaves isVideo false.
        val isVideo = backStackEntry.arguments?.getString("callType") == "video"
        // A missing inquiryText gives an empty draft.
        val inquiryText = backStackEntry.arguments?.getString("inquiryText").orEmpty()

        val viewModel: SupportViewModel = hiltViewModel()
        val context = LocalContext.current
        // Remembered without a key, so the language is read once while this entry stays in
        // composition.
        val isAr = remember { LocalizationManager.isArabic(context) }
        val uiState = viewModel.uiState.collectAsState()
        // The argument seeds the draft only on first composition; after that the user's edits own
        // it.
        val messageText = remember { mutableStateOf(inquiryText) }
        val replyToMessage = remember { mutableStateOf<ChatMessage?>(null) }
        val showEmojiPicker = remember { mutableStateOf(false) }
        val isRecording = remember { mutableStateOf(false) }
        val attachedImages = remember { mutableStateOf<List<File>>(emptyList()) }
        val isCameraOpen = remember { mutableStateOf(false) }
        // Only the holder is created here; the recorder placed in it is managed by
        // SupportScreenLambda, which receives the holder.
        val mediaRecorder = remember { mutableStateOf<MediaRecorder?>(null) }
        val audioFile = remember { mutableStateOf<File?>(null) }
        val recordingDuration = remember { mutableStateOf(0) }
        val recordingAmplitudes = remember { mutableStateListOf<Float>() }
        val isMaximized = remember { mutableStateOf(false) }
        val isIncomingPending = remember { mutableStateOf(false) }
        // Set just before the camera launch so the TakePicture result can tell which file was
        // written.
        val cameraFile = remember { mutableStateOf<File?>(null) }
        // A fixed quick-reaction set, remembered so the same list instance is passed on every
        // recomposition.
        val emojis = remember { listOf("👍", "❤️", "😂", "🙏", "😊", "🎁", "👑", "✨") }

        // On success the captured file goes to CameraCaptureAction with a null second argument. On
        // cancel, failure or no recorded file, only the camera flag is reset, so setting it true
        // later changes the effect key and relaunches the camera.
        val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            val file = cameraFile.value
            if (ok && file != null) CameraCaptureAction(viewModel, isCameraOpen, attachedImages).invoke(file, null) else isCameraOpen.value = false
        }
        // A grant only raises the camera flag; the launch happens in the LaunchedEffect keyed on
        // that flag. A denial leaves the flag unchanged.
        val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) isCameraOpen.value = true
        }
        // The result callback is empty, so nothing in this route reacts to the answer.
        val audioPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        // Each picked URI is copied into a new cache file named with System.nanoTime and a .jpg
        // suffix whatever its content. A URI whose stream cannot be opened yields null and is
        // dropped by mapNotNull. New files are appended to those already attached. The copy runs
        // inside the result callback itself.
        val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            attachedImages.value = attachedImages.value + uris.mapNotNull { uri ->
                context.contentResolver.openInputStream(uri)?.use { input ->
                    File(context.cacheDir, "support_${System.nanoTime()}.jpg").also { f -> f.outputStream().use { input.copyTo(it) } }
                }
            }
        }
        // Call permissions: a call waiting on them is accepted once they are granted.
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (isIncomingPending.value && result[Manifest.permission.RECORD_AUDIO] == true) {
                // Cleared before accepting, so a later permission result does not accept the same
                // call again.
                isIncomingPending.value = false
                viewModel.acceptCall()
            }
        }

        // Keyed on the flag: the camera launches when it turns true, and staying true across
        // recompositions does not relaunch it. Each capture gets a fresh timestamped cache file.
        // The URI comes from the packageName + ".fileprovider" authority, which FileProvider
        // requires to match a provider declared for the app.
        LaunchedEffect(isCameraOpen.value) {
            if (isCameraOpen.value) {
                val file = File(context.cacheDir, "support_camera_${System.currentTimeMillis()}.jpg")
                cameraFile.value = file
                takePicture.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
            }
        }
        // Re-runs whenever the connection or incoming-call flag changes, and does nothing until
        // connected. The checks run on every re-run. A start is skipped while a call is active or
        // outgoing, and an accept needs an incoming call to be present.
        LaunchedEffect(uiState.value.isConnected, uiState.value.isIncomingCall) {
            if (!uiState.value.isConnected) return@LaunchedEffect
            if (initiateCall && !uiState.value.isCallActive && !uiState.value.isOutgoingCall) viewModel.startCall(isVideo)
            if (acceptCall && uiState.value.isIncomingCall) viewModel.acceptCall(isVideo)
        }

        // Every state holder and launcher is passed by position, so the order must match
        // SupportScreenLambda's parameters. A new instance is built on each recomposition around
        // the same remembered holders.
        val screen = SupportScreenLambda(
            isAr, uiState, rememberLazyListState(), replyToMessage, rememberCoroutineScope(), showEmojiPicker, isRecording,
            emojis, messageText, attachedImages, context, LocalSoftwareKeyboardController.current, cameraPermissionLauncher,
            isCameraOpen, mediaRecorder, audioFile, recordingDuration, recordingAmplitudes, viewModel, remember { FocusRequester() },
            imagePickerLauncher, audioPermissionLauncher, isMaximized, permissionLauncher, isIncomingPending
        )
        // The Scaffold's padding values are handed to the screen to apply to its content.
        Scaffold { padding -> screen(padding) }
    }
}

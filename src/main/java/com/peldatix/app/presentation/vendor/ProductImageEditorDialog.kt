/*
 * Shows a full-screen dialog that owns the image editor's state (aspect ratio, rotation, zoom, pan
 * offsets, processing flag and error text) and hands it to ProductImageEditorContent, which draws
 * the editor. The content changes that state only through the lambdas passed here. While
 * isProcessing is true, the close button, the back press and the dismiss request all do nothing,
 * and a tap outside never dismisses.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Used for both the background modifier and the Surface color, so the whole dialog is one dark
 * shade.
 */
private val LuxDarkBg = Color(0xFF0F172A)

@Composable
fun ProductImageEditorDialog(
    imageUri: Uri,
    isRtl: Boolean,
    onDismiss: () -> Unit,
    onConfirmCrop: (Uri) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Remembered without keys, so these values survive recomposition but start fresh each time the
    // dialog enters composition.
    var selectedRatio by remember { mutableStateOf(CropAspectRatio.ORIGINAL) }
    var rotationDegrees by remember { mutableIntStateOf(0) }
    var scale by remember { mutableFloatStateOf(1f) }
    var offsetX by remember { mutableFloatStateOf(0f) }
    var offsetY by remember { mutableFloatStateOf(0f) }
    var isProcessing by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Dismissal is ignored while a crop is being processed
    val dismissAction = remember(onDismiss) {
        { if (!isProcessing) onDismiss() }
    }

    // With usePlatformDefaultWidth off, fillMaxSize can cover the whole window, and
    // dismissOnBackPress follows isProcessing on each recomposition.
    Dialog(
        onDismissRequest = dismissAction,
        properties = DialogProperties(
            dismissOnBackPress = !isProcessing,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(LuxDarkBg),
            color = LuxDarkBg
        ) {
            ProductImageEditorContent(
                isRtl = isRtl,
                onClose = { if (!isProcessing) onDismiss() },
                onReset = {
                    rotationDegrees = 0
                    scale = 1f
                    offsetX = 0f
                    offsetY = 0f
                    selectedRatio = CropAspectRatio.ORIGINAL
                },
                isProcessing = isProcessing,
                rotationDegrees = rotationDegrees,
                scale = scale,
                offsetX = offsetX,
                offsetY = offsetY,
                selectedRatio = selectedRatio,
                imageUri = imageUri,
                errorMessage = errorMessage,
                coroutineScope = coroutineScope,
                context = context,
                onConfirmCrop = onConfirmCrop,
                onRotate = { rotationDegrees = (rotationDegrees + 90) % 360 },
                onRatioChange = { selectedRatio = it },
                onTransform = { dx, dy, zoom ->
                    scale *= zoom
                    offsetX += dx
                    offsetY += dy
                },
                onProcessingChange = { isProcessing = it }
            )
        }
    }
}

/*
 * Shows a near full-width modal dialog for creating or editing one color swatch. Its hex code, two
 * names and image URI list are held as remembered Compose state, seeded from existingColor when
 * given and otherwise from fixed defaults. A multiple-content picker passes non-empty selections
 * to processColorImages inside a coroutine. The dialog then hands that state, the picker and the
 * callbacks down to ColorManagementDialogContent.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

/**
 * These colors are internal, so other composables in this module can match the dialog's white
 * surface and border.
 */
internal val StudioWhite = Color(0xFFFFFFFF)
internal val StudioTextPrimary = Color(0xFF0F172A)
internal val StudioTextSecondary = Color(0xFF64748B)
internal val StudioBorder = Color(0xFFE2E8F0)
internal val StudioSurfaceSubtle = Color(0xFFF8FAFC)
internal val StudioRed = Color(0xFFDC2626)

@Composable
fun ColorManagementDialog(
    isRtl: Boolean,
    existingColor: ColorSwatchItem? = null,
    onDismiss: () -> Unit,
    onSaveColor: (ColorSwatchItem) -> Unit,
    onLaunchCameraForColor: ((String) -> Unit)? = null
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    // Remembered without keys, so these are seeded only on first composition; if existingColor
    // changes while the dialog stays shown, the fields keep their earlier values.
    val hexValue = androidx.compose.runtime.remember { mutableStateOf(existingColor?.hex ?: "#D4AF37") } // default Gold
    val nameAr = androidx.compose.runtime.remember { mutableStateOf(existingColor?.nameAr ?: "ذهبي فاخر") }
    val nameEn = androidx.compose.runtime.remember { mutableStateOf(existingColor?.nameEn ?: "Luxury Gold") }
    // A snapshot list, so adding or removing URIs recomposes its readers; a null existingColor or
    // null images leaves it empty.
    val colorImages = androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateListOf<android.net.Uri>().apply {
            existingColor?.images?.let { addAll(it) }
        }
    }

    val colorMultiPicker = androidx.activity.compose.rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        if (uris.isNotEmpty()) {
            coroutineScope.launch {
                processColorImages(uris, context, colorImages)
            }
        }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth(0.94f)
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
            color = StudioWhite,
            border = BorderStroke(1.dp, StudioBorder)
        ) {
            ColorManagementDialogContent(
                isRtl = isRtl,
                onDismiss = onDismiss,
                existingColor = existingColor,
                hexValue = hexValue,
                nameAr = nameAr,
                nameEn = nameEn,
                colorImages = colorImages,
                onLaunchCameraForColor = onLaunchCameraForColor,
                colorMultiPicker = colorMultiPicker,
                onSaveColor = onSaveColor
            )
        }
    }
}

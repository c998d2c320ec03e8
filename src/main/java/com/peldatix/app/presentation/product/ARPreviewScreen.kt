/*
 * Shows a local preview of a product: a 180dp marker in the centre that pinch, rotate and drag
 * gestures transform, with the product's name, dimensions and lighting preset at the bottom and a
 * close button. The only shared data is four remembered states: scale, rotation, x offset and y
 * offset. The outer Box hands them to the gesture handler, and the marker's graphicsLayer reads
 * them, so each gesture moves the marker on the next frame.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Local spatial preview shown when Scene Viewer can't open: the product marker can be pinched,
 * rotated and moved inside a framed guide, with its name, size and lighting preset.
 */
@Composable
fun ARPreviewScreen(
    glbUrl: String,
    scaleFactor: Float,
    dimensions: String,
    lightingPreset: String,
    productName: String,
    onClose: () -> Unit
) {
    // Starts at the caller's scaleFactor. remember has no key, so a later, different scaleFactor
    // keeps the current scale instead of resetting it.
    val scale = remember { mutableStateOf(scaleFactor) }
    val rotation = remember { mutableStateOf(0f) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    // Gestures are caught on the full-screen Box, not on the marker, so a pinch anywhere
    // transforms the marker. pointerInput is keyed on glbUrl, so a new URL restarts the detector.
    // The grid drawer runs after drawContent, so the grid is drawn over the children.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0F1D))
            .drawWithContent { drawContent(); AROverlayGridDrawer(this) }
            .pointerInput(glbUrl) { detectTransformGestures(onGesture = AROverlayTransformHandler(scaleFactor, scale, rotation, offsetX, offsetY)) }
    ) {
        // graphicsLayer applies the transform at draw time, so layout stays a centred 180dp box.
        // The corner guide is drawn inside the layer, so it turns and scales with the icon.
        Box(
            Modifier
                .align(Alignment.Center)
                .size(180.dp)
                .graphicsLayer(
                    scaleX = scale.value, scaleY = scale.value, rotationZ = rotation.value,
                    translationX = offsetX.value, translationY = offsetY.value
                )
                .drawWithContent { drawContent(); AROverlayCornerDrawer(this) },
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Default.ViewInAr, contentDescription = productName, tint = Color(0xFF2563EB), modifier = Modifier.size(96.dp)) }
        Column(Modifier.align(Alignment.BottomStart).padding(24.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(productName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(dimensions, color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp)
            Text("Lighting: $lightingPreset", color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
        }
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
            Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
        }
    }
}

/*
 * Renders a lazy row of attached photo thumbnails, followed by one camera entry. Each thumbnail
 * loads its file through Coil, cropped into a 68 dp rounded square, with a small circular close
 * button in its top-right corner. That button's click handler is given the shared attachedImages
 * state and that thumbnail's file.
 */
package com.peldatix.app.presentation.support

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

/**
 * Implements (LazyListScope) -> Unit so an instance can be passed straight to a lazy row as its
 * content. The camera-related constructor values are only handed on to CameraRowItem.
 */
internal class AttachedImagesRowContent(
    private val attachedImages: MutableState<List<File>>,
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val isCameraOpen: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        lazyRowScope: LazyListScope,
    ) {
        // Read once so every item lambda indexes the same list. With 3 files the row gets 4 items:
        // indices 0 to 2 for thumbnails, then the camera item.
        val images = attachedImages.value
        // With a null key, items are identified by position. Removing the first of 3 files shifts
        // the other two down one slot rather than keeping their own identities.
        lazyRowScope.items(
            count = images.size,
            key = null,
            contentType = { null },
            itemContent = { index: Int ->
                val file = images[index];
                Box(
                    modifier = androidx.compose.ui.Modifier.size(68.dp).clip(RoundedCornerShape(10.dp)).border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(10.dp),
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    AsyncImage(
                        model = file,
                        contentDescription = "Attached photo",
                        contentScale = ContentScale.Crop,
                        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                    );
                    // Declared after the image in the same Box, so it paints on top of the photo.
                    // The 3 dp padding is applied before size, so it sits outside the 20 dp
                    // circle.
                    Box(
                        modifier = androidx.compose.ui.Modifier.align(Alignment.TopEnd).padding(3.dp).size(20.dp).background(
                            Color.Black.copy(alpha = 0.75f),
                            CircleShape,
                        ).clickable(
                            onClick = RemoveAttachedImage(attachedImages, file),
                        ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Remove",
                            tint = Color.White,
                            modifier = androidx.compose.ui.Modifier.size(12.dp),
                        );
                    };
                }
            },
        );
        // Added after the thumbnails, so the camera entry is always the last item, even when no
        // images are attached.
        lazyRowScope.item { 
            CameraRowItem(context, keyboardController, cameraPermissionLauncher, isCameraOpen);
        };
    }
}

/*
 * Shows a header and a strip of images for one color, with the image list held by the caller as a
 * SnapshotStateList of URIs. The block only reads that list: it shows its size in the title and
 * passes it to colorPhotoRowContent to build the strip. The Add button runs the given multi-picker
 * launcher through OpenInvoicePickerAction. A camera button appears only when a handler is
 * supplied, and LaunchCameraClick pairs that handler with existingColor. The class implements a
 * composable function type, so callers invoke an instance inside composition.
 */
package com.peldatix.app.presentation.vendor

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ColorImagesSection(
    private val colorImages: SnapshotStateList<Uri>,
    private val isRtl: Boolean,
    private val onLaunchCameraForColor: ((String) -> Unit)?,
    private val existingColor: ColorSwatchItem,
    private val colorMultiPicker: ManagedActivityResultLauncher<String, List<Uri>>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the buttons leave, so
                // SpaceBetween keeps the buttons at the far edge and a long title wraps instead of
                // pushing them off.
                Column(modifier = Modifier.weight(1f)) {
                    // Reading colorImages.size during composition subscribes to the snapshot list,
                    // so the count redraws when images are added or removed. With three images the
                    // English title reads "Images for this Color (3)". isRtl only picks which of
                    // the two strings appears and does not change layout direction here.
                    Text(
                        if (isRtl) "صور هذا اللون (${colorImages.size})" else "Images for this Color (${colorImages.size})",
                        color = StudioTextPrimary,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        if (isRtl) "تظهر للمشتري عند تحديد هذا اللون" else "Displayed when buyer selects this color",
                        color = StudioTextSecondary,
                        fontSize = 11.sp
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Camera shortcut is only offered when the caller supplies a handler
                    if (onLaunchCameraForColor != null) {
                        // The click action is built from the handler and existingColor, so the
                        // camera request is tied to the color this section belongs to.
                        OutlinedButton(
                            onClick = LaunchCameraClick(onLaunchCameraForColor, existingColor),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, StudioBorder),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            Text(
                                "📷",
                                fontSize = 14.sp,
                                color = StudioTextPrimary,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // The Add button is always shown, whether or not a camera handler exists.
                    Button(
                        onClick = OpenInvoicePickerAction(colorMultiPicker),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = StudioTextPrimary),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(
                            if (isRtl) "+ إضافة" else "+ Add",
                            color = Color.White,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // With an empty list the spacer and strip are left out entirely, so the header stands
            // alone with no gap below.
            if (colorImages.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                // remember has no keys, so the row content is built once for this call site and
                // keeps the list object it was first given.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = remember { colorPhotoRowContent(colorImages) }
                )
            }
        }
    }
}

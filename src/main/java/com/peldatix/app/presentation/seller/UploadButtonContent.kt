/*
 * Renders the inner row content of an upload button as a composable lambda object, switching
 * between a busy look and an idle look. It reads the isUploading and uploadProgressPercent states
 * during composition, so writes to those states elsewhere recompose this content. The label
 * language follows isRtl, which is fixed when the object is built.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class UploadButtonContent(
        private val isRtl: Boolean,
        private val isUploading: androidx.compose.runtime.MutableState<Boolean>,
        private val uploadProgressPercent: androidx.compose.runtime.MutableState<Int>
) : @Composable (androidx.compose.foundation.layout.RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: androidx.compose.foundation.layout.RowScope) {
        // While uploading, shows a small white spinner followed by the percent label. For example,
        // 42 in uploadProgressPercent gives "Uploading (42%)" in the left-to-right text.
        if (isUploading.value) {
            CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
            Text(
                    (if (isRtl) "جاري الرفع (" else "Uploading (") +
                            "${uploadProgressPercent.value}%)",
                    color = Color.White,
                    fontWeight = FontWeight.Bold
            )
        } else {
            // The idle content uses a dark tint for both the icon and the label, in contrast to
            // the white used while busy.
            Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF0F172A))
            Spacer(Modifier.width(8.dp))
            Text(
                    if (isRtl) "رفع ونشر بالمتجر" else "Upload & Publish",
                    color = Color(0xFF0F172A),
                    fontWeight = FontWeight.Bold
            )
        }
    }
}

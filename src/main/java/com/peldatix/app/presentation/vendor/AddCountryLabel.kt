/*
 * Renders a compact plus icon followed by a bold label, packaged as a composable function object
 * that takes a RowScope so it can be passed wherever row content is expected. The label is Arabic
 * when the captured isRtl flag is true and English otherwise.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AddCountryLabel(
    private val isRtl: Boolean,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(outlinedButton: RowScope) {
        Icon(
                    imageVector        = Icons.Default.Add,
                    contentDescription = null,
                    modifier           = Modifier.size(14.dp),
                    tint               = StudioTextPrimary,
                )
                Spacer(Modifier.width(4.dp))
                // The icon and the text share StudioTextPrimary, and the 4 dp spacer keeps the 14
                // dp icon from touching the label.
                Text(
                    text       = if (isRtl) "إضافة دولة" else "Add Country",
                    color      = StudioTextPrimary,
                    fontSize   = 11.5.sp,
                    fontWeight = FontWeight.Bold,
                )
    }
}

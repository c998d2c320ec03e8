/*
 * Composable row content for a small badge: a 15dp add-circle outline icon, a 3dp gap, then a
 * semibold 11.5sp label. Both icon and label use StudioTextSecondary. It takes a RowScope, so the
 * caller places it inside a Row, and isRtl picks the Arabic or English label.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal data class VendorProductUploadNewBadge(
    private val isRtl: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(
            Icons.Default.AddCircleOutline, null,
            modifier = Modifier.size(15.dp),
            tint = StudioTextSecondary
        )
        Spacer(Modifier.width(3.dp))
        // isRtl only chooses the label's language here. The icon, sizes and colour stay the same
        // either way.
        Text(
            if (isRtl) "جديد" else "New",
            color = StudioTextSecondary,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/*
 * Puts the cancel button's label in its row as semibold 13sp TextDark text, using the Arabic
 * string when isRtl is true and the English one otherwise.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.StayInWorkspaceButtonContent(isRtl: Boolean) {
    Text(
        if (isRtl) "إلغاء والبقاء في مساحة التاجر" else "Stay in Seller Workspace",
        color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
    )
}

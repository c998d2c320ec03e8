/*
 * Draws the inner row of a create-another-product button: a 16dp add icon, a 6dp gap, then a
 * semibold 13sp label, all in StudioTextPrimary.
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

/**
 * isRtl is a val fixed at construction, so switching label language needs a new instance.
 */
internal class CreateAnotherProductButtonContent(private val isRtl: Boolean) {

    @Composable
    fun RowScope.Content() {
        Icon(Icons.Default.Add, null, Modifier.size(16.dp), StudioTextPrimary)
        Spacer(Modifier.width(6.dp))
        // When isRtl is true the Arabic label is shown, otherwise the English one.
        Text(
            text = if (isRtl) "إضافة منتج آخر جديد" else "Create Another Product",
            color = StudioTextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
        )
    }
}

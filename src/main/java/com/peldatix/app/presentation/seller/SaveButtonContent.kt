/*
 * Draws the inside of the save button in one of two forms chosen by isSaving. It shows either a
 * small white spinner with a saving caption, or a save icon with a bold label. isRtl picks the
 * Arabic or English text. Reading isSaving.value during composition makes this content recompose
 * whenever the flag flips.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * It is a RowScope extension, so callers must be row-like content such as Button's content slot,
 * and internal keeps it within the module.
 */
@Composable
internal fun RowScope.SaveButtonContent(
    isRtl: Boolean,
    isSaving: MutableState<Boolean>
) {
    // Content row
        if (isSaving.value) {
            // The spinner is fixed at 20dp with a thin 2dp stroke, drawn white instead of taking
            // the surrounding content color.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
            // The saving caption keeps the default text style, unlike the idle label's 14sp bold.
            Text(if (isRtl) "جاري حفظ التغييرات..." else "Saving changes...")
        } else {
            // The null content description marks the icon as decorative, so accessibility services
            // read only the text label beside it.
            Icon(Icons.Default.Save, null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                if (isRtl) "حفظ وتحديث هوية المتجر" else "Save Store Profile",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
}

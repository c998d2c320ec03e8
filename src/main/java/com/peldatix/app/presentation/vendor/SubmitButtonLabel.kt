/*
 * Supplies the row content of the submit button. While submission is in progress it shows a small
 * black spinner; otherwise it shows the bold submit label in Arabic or English, depending on
 * isRtl.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SubmitButtonLabel(
    private val isRtl: Boolean,
    private val isSubmitting: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // Reading isSubmitting.value subscribes this content to the flag, so the label and spinner
        // swap on recomposition as soon as the caller toggles it.
        if (isSubmitting.value) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.Black)
        } else {
            Text(
                text = if (isRtl) "تقديم طلب الانضمام كبائع فوراً 🚀" else "Submit Vendor Application Now 🚀",
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        }
    }
}

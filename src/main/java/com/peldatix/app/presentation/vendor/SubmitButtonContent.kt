/*
 * Implements a button's row content as a class instead of a lambda, so the submitting flag can be
 * handed in as a shared MutableState. Because the flag is read during composition, the content
 * recomposes and swaps its children whenever any code holding the same state changes it.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Submit button content: a spinner while submitting, otherwise a check icon and the label.
class SubmitButtonContent(
    private val isRtl: Boolean,
    private val isSubmitting: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    /**
     * The rowScope argument is never used, so no weight or alignment modifiers are applied and the
     * children are laid out by the caller's Row.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading .value here subscribes this content to the flag, so a change redraws the button.
        if (isSubmitting.value) {
            // While submitting, the button shows only this indicator and no label.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = StudioWhite,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = StudioWhite,
            )
            // isRtl only picks the label text below. The order of icon and text comes from the
            // Row's layout direction, not from this flag.
            Spacer(Modifier.width(6.dp))
            Text(
                text = if (isRtl) "إرسال للمراجعة" else "Submit for Review",
                color = StudioWhite,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

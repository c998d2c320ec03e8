/*
 * Builds a bold, letter-spaced retry label for use inside a Row, choosing Arabic or English text
 * from the isAr flag.
 */
package com.peldatix.app.presentation.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class LuxErrorRetryLabel(private val isAr: Boolean) {
    @Composable
    fun RowScope.Label() {
        // isAr is a private val fixed at construction, so switching the label language needs a new
        // instance.
        val label = if (isAr) "إعادة المحاولة ↻" else "RETRY CONNECTION ↻"
        Text(label, fontWeight = FontWeight.Bold, letterSpacing = 1.sp, style = MaterialTheme.typography.labelLarge)
    }
}

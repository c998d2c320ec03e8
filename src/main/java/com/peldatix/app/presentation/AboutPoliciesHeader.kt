/*
 * Draws a section header for a lazy list. A thin divider sits between two small spacers, then a
 * bold label follows, in Arabic when isAr is true and in English otherwise.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.AboutPoliciesHeader(isAr: Boolean) {
    Spacer(modifier = Modifier.height(8.dp))
    HorizontalDivider(thickness = 1.dp, color = Color(0xFF1F1F22))
    Spacer(modifier = Modifier.height(6.dp))
    // The theme's labelSmall style is copied rather than replaced, so the label keeps the theme's
    // size and only gains bold weight and 1sp letter spacing.
    Text(
        text = if (isAr) "عن الشركة والسياسات المعتمدة" else "ABOUT & POLICIES",
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp), color = Color.White,
        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
    )
}

/*
 * Draws the drawer's top as two stacked texts: the brand name in bold gold with wide letter
 * spacing, then a small bold white heading for the category list.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Top of the drawer: the brand, then the heading of the category rows below it.
 */
@Composable
internal fun LazyItemScope.DrawerHeaderItem(isAr: Boolean) {
    Text(
        text = "PELDATIX",
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold, letterSpacing = 4.sp),
        color = Color(0xFFD4AF37),
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 12.dp)
    )
    // The heading switches to its Arabic text when isAr is true; the brand name above stays the
    // same in both languages.
    Text(
        text = if (isAr) "الأقسام" else "CATEGORIES",
        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 1.sp),
        color = Color.White,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp)
    )
}

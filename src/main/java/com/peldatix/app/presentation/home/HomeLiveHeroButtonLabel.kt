/*
 * Renders the live hero button's label as composable row content, picking Arabic or English text
 * from a flag fixed at construction; the row scope is not used.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class HomeLiveHeroButtonLabel(
    private val isAr: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Both language variants end with the same arrow glyph.
        Text(
            text = if (isAr) "انضم للبث ›" else "Join Live ›",
            fontSize = 11.5.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

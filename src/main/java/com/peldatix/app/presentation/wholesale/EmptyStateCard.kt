/*
 * Wraps the empty-state body in a full-width rounded card with the shared glass background and
 * border, set 20dp below whatever comes before it in the list.
 */
package com.peldatix.app.presentation.wholesale

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.concierge.GlassCardBg
import com.peldatix.app.presentation.seller.GlassCardBorder

/**
 * isRtl is only passed on to EmptyStateCardContent, which picks the language of the texts, so the
 * card itself looks the same in both directions.
 */
internal fun EmptyStateCard(isRtl: Boolean): @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GlassCardBg),
        border = BorderStroke(1.dp, GlassCardBorder),
        content = EmptyStateCardContent(isRtl),
    )
}

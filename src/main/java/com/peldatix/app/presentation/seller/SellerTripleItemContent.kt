/*
 * Renders one seller entry, a triple of nullable strings, as a bordered card that is not clickable
 * and has tighter vertical padding than the product cards.
 */
package com.peldatix.app.presentation.seller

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

class SellerTripleItemContent(
    private val items: List<Triple<String?, String?, String?>>,
    private val isRtl: Boolean,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The triple is destructured in order into fName, fUsername and fBadge; any of them may be
        // null and all are passed on to SellerCardContent along with isRtl.
        val (fName, fUsername, fBadge) = items[index]
        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = GlassCardBg),
            border = BorderStroke(1.dp, GlassCardBorder),
        ) { SellerCardContent(fName, fUsername, fBadge, isRtl) }
    }
}

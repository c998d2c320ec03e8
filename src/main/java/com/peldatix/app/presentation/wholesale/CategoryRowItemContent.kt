/*
 * Returns a LazyListScope builder instead of emitting items itself, so the caller passes it as the
 * content of a lazy row or column. Each chip reads the shared MutableState to pick its colour and
 * writes to it when tapped, so one tap recomposes every chip. Items are added without a key
 * argument, so they are tracked by position.
 */
package com.peldatix.app.presentation.wholesale

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.concierge.GlassCardBg
import com.peldatix.app.presentation.seller.GlassCardBorder

/** One chip per (key, label) pair; tapping writes the key into selectedCategory. */
internal fun CategoryRowItemContent(
    categories: List<Pair<String, String>>,
    selectedCategory: MutableState<String>,
): LazyListScope.() -> Unit = {
    items(categories) { (key, label) ->
        val isSel = selectedCategory.value == key
        // isSel picks only the fill: fixed blue for any chip whose key equals the stored value,
        // the glass background otherwise. The border is the same in both states.
        Surface(
            modifier = Modifier.clickable { selectedCategory.value = key },
            shape = RoundedCornerShape(20.dp),
            color = if (isSel) Color(0xFF0284C7) else GlassCardBg,
            border = BorderStroke(1.dp, GlassCardBorder),
        ) {
            // Only the label is shown. The key is only compared and stored.
            Text(label, color = Color.White, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        }
    }
}

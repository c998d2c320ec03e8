/*
 * Draws a tappable black concierge card inside a lazy list item, picking Arabic or English text by
 * isAr. On tap it builds a context string from the current image URL and the selected attributes
 * in uiState. It passes that string with the product to formatTradingSupportLabel and hands the
 * result to onAskSupportClick. uiState is read only inside the click lambda, so the values used
 * are those at tap time.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.model.ProductDetail

@Composable
internal fun LazyItemScope.ConciergeItemContent(
    product: ProductDetail,
    isAr: Boolean,
    onAskSupportClick: (String) -> Unit,
    uiState: State<ProductDetailUiState>
) {
    // Clipping comes before the background so the fill follows the rounded corners, and padding
    // comes after clickable so the padded area also responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF000000))
            .border(1.dp, Color(0xFF333333), RoundedCornerShape(12.dp))
            .clickable {
                // A null image URL becomes an empty first line. For example, attributes Size=M and
                // Color=Red give an empty line, then the specs header, then "Size: M, Color: Red".
                // An empty map leaves the header with nothing after it.
                val embeddedContext = "${uiState.value.currentImageUrl ?: ""}\n\n--- Selected Specs ---\n" +
                                      uiState.value.selectedAttributes.entries.joinToString(", ") { "${it.key}: ${it.value}" }
                onAskSupportClick(formatTradingSupportLabel(product, embeddedContext, isAr))
            }
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take the leftover space, so the ASK NOW label keeps
            // its full width at the end of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = if (isAr) "✦ خدمة الكونسيرج الخاصة | VIP Concierge" else "✦ Private VIP Concierge Service",
                    color = Color.White,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
                )
                Text(
                    text = if (isAr) "استفسر عن التفاصيل، الشحن، أو المقاسات المخصصة مباشرة." else "Ask about specific dimensions, custom sourcing, or priority delivery.",
                    color = Color(0xFFB0B0B0),
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // The start padding keeps a gap between this label and long column text.
            Text(
                text = if (isAr) "اسأل الآن ←" else "ASK NOW →",
                color = Color(0xFFFE2C55),
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold),
                modifier = Modifier.padding(start = 12.dp)
            )
        }
    }
}

/*
 * Draws the header row of the vendor application card: a circular storefront badge tinted with
 * GoldColor, then a bold white title over a grey subtitle. The object is itself a composable
 * ColumnScope lambda, so a caller can hand it over as card content. The received scope goes
 * unused. isRtl is fixed at construction and only chooses the Arabic or English text for both
 * lines.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class VendorApplicationCardContent(
    private val isRtl: Boolean,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // Arrangement.Start and Alignment.Start follow the ambient layout direction, so under an
        // RTL layout the badge sits on the right.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The 46dp circle is a 15%-alpha gold backdrop behind the full-strength 26dp icon,
            // which leaves a 10dp margin on each side: (46 - 26) / 2.
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clip(CircleShape)
                    .background(GoldColor.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and the title carries the meaning.
                Icon(
                    imageVector = Icons.Default.Storefront,
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = GoldColor,
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = if (isRtl) "تسجيل بائع معتمد (فوري وميسر) ✨" else "Instant Verified Seller Registration ✨",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The explicit 16sp line height keeps wrapped lines of this 12sp subtitle evenly
                // spaced.
                Text(
                    text = if (isRtl) "فقط 4 بيانات أساسية بدون تعقيدات السجل التجاري أو الحساب البنكي." else "Only 4 essential steps. No commercial registration or bank details needed.",
                    color = Color(0xFF94A3B8),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                )
            }
        }
    }
}

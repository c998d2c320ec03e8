/*
 * Renders one lazy-list card with AI insight for a product, reading three observable state holders
 * and a right-to-left flag given at construction. The card's background, border and icon tint all
 * depend on whether the status equals "TRENDING", and any other status value falls back to the
 * amber palette. Because the state values are read during composition, writing to any of them
 * recomposes the card. The reason and suggestion lines are emitted only when their state is
 * non-null.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller owns the MutableState instances and writes them; this class only reads them, while
 * isRtl is a plain Boolean that is not observed, so a changed direction needs a new instance.
 */
internal class SellerProductAnalyticsViewItem(
    private val aiInsightStatus: MutableState<String>,
    private val isRtl: Boolean,
    private val aiInsightReason: MutableState<String?>,
    private val aiInsightSuggestion: MutableState<String?>,
) {
    /**
     * The invoke operator lets an instance be called like a composable function from inside a lazy
     * item block, passing that block's LazyItemScope.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {
            // The status is compared separately for container color, border and icon tint, so the
            // three when branches must stay in sync for the colors to match.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = when (aiInsightStatus.value) {
                        "TRENDING" -> Color(0xFFF0FDF4) // Very light green
                        else -> Color(0xFFFFFBEB) // Very light amber/warning
                    }
                ),
                border = BorderStroke(
                    1.dp,
                    when (aiInsightStatus.value) {
                        "TRENDING" -> SuccessGreen.copy(alpha = 0.4f)
                        else -> WarningAmber.copy(alpha = 0.4f)
                    }
                )
            ) {
                // The 8dp spacing applies only between children actually emitted, so a missing
                // reason or suggestion leaves no gap.
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null content description marks the icon as decorative, so
                        // accessibility services read only the heading beside it.
                        Icon(
                            Icons.Default.AutoAwesome,
                            contentDescription = null,
                            tint = when (aiInsightStatus.value) {
                                "TRENDING" -> SuccessGreen
                                else -> WarningAmber
                            }
                        )
                        Text(
                            text = if (isRtl) "توصيات الذكاء الاصطناعي للمنتج" else "AI Product Insights",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = TextBlack
                        )
                    }

                    // A null reason skips this Text entirely rather than showing an empty line.
                    aiInsightReason.value?.let { reason ->
                        Text(
                            text = reason,
                            fontSize = 12.sp,
                            color = TextBlack
                        )
                    }

                    // For a suggestion of "Lower price" this shows "💡 Lower price", in semi-bold
                    // to set it apart from the reason.
                    aiInsightSuggestion.value?.let { suggestion ->
                        Text(
                            text = "💡 $suggestion",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = TextBlack
                        )
                    }
                }
            }
        }
    }
}

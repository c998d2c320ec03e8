/*
 * Draws one lazy-list item: a bordered card whose top row holds a title and a badge, above a
 * tinted panel holding the primary-market header content. Call the instance inside a lazy list
 * item block and pass that item's LazyItemScope. The class holds no state of its own. It receives
 * MutableState holders for the primary market's emoji, name, code and currency, and for the two
 * dialog flags, and hands the holders themselves on to SellerMarketsHeaderContent, so any reads or
 * writes there go through state shared with whoever created these holders.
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Card showing the store's primary market with its header badge and selector.
 */
internal class SellerMarketsViewItem(
    private val isRtl: Boolean,
    private val primaryEmojiState: MutableState<String>,
    private val primaryNameState: MutableState<String>,
    private val primaryCodeState: MutableState<String>,
    private val primaryCurrencyState: MutableState<String>,
    private val isSelectingPrimaryState: MutableState<Boolean>,
    private val showCountryDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Runs the card with the LazyItemScope as receiver, so this must be called from inside a
        // lazy list item block that supplies that scope.
        scope.run {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = CardWhite),
                border = BorderStroke(1.dp, CardBorderLight)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // SpaceBetween puts the title at the row's start and the badge at its end,
                    // with both centred vertically.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // isRtl only picks the text here: true gives an Arabic title with the
                        // English term in parentheses, false gives the English title.
                        Text(
                            text = if (isRtl) "الدولة الرئيسية للمتجر (Primary Market)" else "Primary Store Market",
                            color = TextBlack,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The badge background is SuccessGreen at 10% alpha, so it reads as a pale
                        // tint rather than a solid colour.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = SuccessGreen.copy(alpha = 0.1f)
                        ) {
                            // The badge receives only isRtl and none of the market states.
                            PrimaryMarketCodeBadge(isRtl = isRtl)
                        }
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = SkyContainer,
                        border = BorderStroke(1.dp, SkyPrimary.copy(alpha = 0.3f))
                    ) {
                        // A fresh SellerMarketsHeaderContent is built and invoked immediately on
                        // each composition. It gets the MutableState objects rather than their
                        // current values, so its reads stay tied to the shared state.
                        SellerMarketsHeaderContent(
                            primaryEmoji = primaryEmojiState,
                            primaryName = primaryNameState,
                            primaryCode = primaryCodeState,
                            primaryCurrency = primaryCurrencyState,
                            isSelectingPrimary = isSelectingPrimaryState,
                            showCountryDialog = showCountryDialogState,
                            isRtl = isRtl
                        )()
                    }
                }
            }
        }
    }
}

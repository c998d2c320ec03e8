/*
 * Draws the product detail screen's bottom action row: a chat entry, an add-to-cart button and a
 * buy-now button. The chat entry only sets the caller's showWhatsAppChat state to true, so
 * whatever reads that state decides what opens. Add-to-cart calls viewModel.addToCart() and is
 * disabled while uiState.isAddingToCart is true or the item is out of stock. Buy-now just forwards
 * to onBuyNowClick and is disabled only when out of stock. Button text comes from AddToCartLabel
 * and BuyNowLabel, switched by isAr.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke

@Composable
internal fun ProductDetailBottomBar(
    uiState: ProductDetailUiState,
    isOutOfStock: Boolean,
    isAr: Boolean,
    showWhatsAppChat: MutableState<Boolean>,
    viewModel: ProductDetailViewModel,
    onBuyNowClick: () -> Unit
) {
    // navigationBarsPadding keeps the row above the system navigation bar. The chat column takes
    // only its own width, and the two weight(1f) buttons split the rest evenly, with 8dp gaps
    // between all three children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Chat button (icon + tiny label)
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable { showWhatsAppChat.value = true }
                .padding(horizontal = 6.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The contentDescription is fixed English text whatever isAr is; only the visible
            // label below switches language.
            Icon(
                imageVector = Icons.Default.Chat,
                contentDescription = "Chat Concierge",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF25D366)
            )
            // labelSmall is overridden to 9sp bold so the label stays small beneath the 20dp icon.
            Text(
                text = if (isAr) "محادثة فورية" else "Chat ⚡",
                color = Color(0xFF25D366),
                style = MaterialTheme.typography.labelSmall.copy(fontSize = 9.sp, fontWeight = FontWeight.Bold),
            )
        }
        
        // Add to Cart Button (half width)
        Button(
            onClick = { viewModel.addToCart() },
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            enabled = !uiState.isAddingToCart && !isOutOfStock,
            shape = RoundedCornerShape(22.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.White,
                contentColor = Color(0xFF111111)
            ),
            border = BorderStroke(1.5.dp, Color(0xFF111111))
        ) {
            // The label gets the same out-of-stock and language flags as the button, plus uiState.
            // Because the button is disabled while isAddingToCart is true, taps during an add in
            // progress do not call addToCart again.
            AddToCartLabel(isOutOfStock, isAr, uiState)
        }

        // Buy Now Button (half width)
        Button(
            onClick = {
                onBuyNowClick()
            },
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            enabled = !isOutOfStock,
            shape = RoundedCornerShape(22.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFFE2C55),
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF9CA3AF),
                disabledContentColor = Color.White
            )
        ) {
            // Unlike add-to-cart, this button ignores isAddingToCart, and when out of stock it
            // shows the gray disabled container with white text.
            BuyNowLabel(isOutOfStock, isAr)
        }
    }
}

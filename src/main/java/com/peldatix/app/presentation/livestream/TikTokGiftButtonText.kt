/*
 * Supplies the content of a gift-send button row, labelled with the selected gift's name in Arabic
 * or English depending on isAr.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal fun tikTokGiftButtonText(isAr: Boolean, selectedGift: MutableState<LiveGift>): @Composable RowScope.() -> Unit {
    return {

        // The state is read inside the lambda, so the label follows each newly selected gift, and
        // only the Arabic text shows the coin cost.
        Text(
            text = if (isAr) "إرسال ${selectedGift.value.nameAr} (${selectedGift.value.costCoins} 💎) 🎁" else "Send ${selectedGift.value.nameEn} 🎁",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

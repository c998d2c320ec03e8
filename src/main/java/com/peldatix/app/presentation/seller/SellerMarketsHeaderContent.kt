/*
 * Draws a header row for the seller's primary market, with its emoji, name, uppercased code and
 * currency on one side and a change button on the other. The class holds MutableState holders
 * supplied by its owner, so reading their values inside invoke makes the header recompose whenever
 * the owner updates them. The button writes back to two of those holders to request a country
 * dialog.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SellerMarketsHeaderContent(
    private val primaryEmoji: MutableState<String>,
    private val primaryName: MutableState<String>,
    private val primaryCode: MutableState<String>,
    private val primaryCurrency: MutableState<String>,
    private val isSelectingPrimary: MutableState<Boolean>,
    private val showCountryDialog: MutableState<Boolean>,
    private val isRtl: Boolean
) {
    @Composable
    operator fun invoke() {
        // SpaceBetween pushes the market details to the start edge and the button to the end edge,
        // leaving any spare width between them.
        Row(
    modifier = Modifier.fillMaxWidth().padding(14.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(primaryEmoji.value, fontSize = 28.sp)

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                primaryName.value,
                color = TextBlack,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            // Kotlin's uppercase() ignores the locale, so a code of "eg" always shows as "EG".
            Text(
                "${primaryCode.value.uppercase()} • العملة الرسمية: ${primaryCurrency.value}",
                color = TextMuted,
                fontSize = 12.sp
            )
        }
    }

    // remember with no keys keeps one lambda across recompositions. Both flags are set together,
    // so the dialog opens already in primary-selection mode.
    val onChangeClick: () -> Unit = remember {
        { isSelectingPrimary.value = true; showCountryDialog.value = true }
    }

    OutlinedButton(
        onClick = onChangeClick,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = SkyPrimary),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, SkyPrimary)
    ) { SellerMarketsButtonLabel(isRtl) }
}
    }
}

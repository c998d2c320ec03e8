/*
 * Draws one market row: flag, native country name, upper-cased code with currency, and a close
 * button that removes the code from the shared additional list. Without a CountryItem, the row
 * shows a fixed fallback emoji, the raw code as its name and USD as its currency.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

@Composable
internal fun SellerMarketsRowContent(
    code: String,
    cItem: CountryItem?,
    additionalList: SnapshotStateList<String>,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Flag and text are grouped in this inner row, so SpaceBetween on the outer row pushes
        // only the close button to the far edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val flagEmoji = cItem?.flagEmoji ?: "\uD83C\uDF10"
            Text(flagEmoji, fontSize = 22.sp)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val nameNative = cItem?.nameNative ?: code
                Text(
                    nameNative,
                    color = TextBlack,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Locale.ROOT keeps upper-casing independent of the device language, so "it"
                // becomes "IT" and not the Turkish dotted form.
                val upper = code.uppercase(Locale.ROOT)
                val defaultCurrency = cItem?.defaultCurrency ?: "USD"
                val str = "${upper} • العملة: $defaultCurrency"
                Text(str, color = TextMuted, fontSize = 11.sp)
            }
        }
        // Keying remember on code reuses the lambda across recompositions and builds a new one
        // when the row shows another code. remove drops only the first equal entry, and changing
        // the snapshot list recomposes its readers.
        val function: () -> Unit = remember(code) {
            { additionalList.remove(code) }
        }
        IconButton(
            onClick = function,
            modifier = Modifier.size(28.dp),
        ) {
            Icon(Icons.Default.Close, contentDescription = null)
        }
    }
}

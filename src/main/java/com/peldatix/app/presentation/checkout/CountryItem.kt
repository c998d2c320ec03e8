/*
 * Renders one country row for a selection list: a flag, the name in Arabic or English depending on
 * isAr, and a second line with phone prefix, currency code and the matching symbol. A check icon
 * appears only when the caller passes isSelected as true, since the composable keeps no state of
 * its own.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun CountryItem(
    isSelected: Boolean,
    country: SovereignCountry,
    isAr: Boolean
) {
    // SpaceBetween pushes the flag-and-text group to the start and the check icon to the end; when
    // nothing is selected, only the group is shown.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(country.flag, fontSize = 24.sp)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(if (isAr) country.nameAr else country.nameEn, color = Color.White, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
                // The currency label stays the same text; only the symbol in parentheses follows
                // isAr.
                Text("${country.phonePrefix} • العملة: ${country.currencyCode} (${if (isAr) country.currencySymbolAr else country.currencySymbolEn})", color = Color(0xFF94A3B8), fontSize = 11.5.sp)
            }
        }
        if (isSelected) {
            // A null contentDescription leaves the icon without an accessibility label.
            Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFF38BDF8))
        }
    }
}

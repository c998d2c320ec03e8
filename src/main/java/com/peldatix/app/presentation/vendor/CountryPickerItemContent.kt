/*
 * Renders one selectable row of the country picker, with a checkbox, the flag, the country name, a
 * subtitle line and an optional primary badge. The box's checked state comes from the isSelected
 * argument. Toggling it only adds the country code to, or removes it from, the shared tempSelected
 * list. For the box to follow a tap, the caller must recompute isSelected from that list.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** One row in the searchable country picker dialog. */
@Composable
internal fun CountryPickerItemContent(
    isSelected: Boolean,
    country: TargetMarketCountry,
    tempSelected: SnapshotStateList<String>,
    isRtl: Boolean,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 11.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Checking appends the code with no duplicate test, so it relies on isSelected being false
        // at that moment. Unchecking uses removeAll, which clears every copy of the code,
        // including any duplicates.
        Checkbox(
            checked = isSelected,
            onCheckedChange = { checked ->
                if (checked) tempSelected.add(country.code) else tempSelected.removeAll { it == country.code }
            },
            colors = CheckboxDefaults.colors(
                checkedColor = StudioTextPrimary,
                uncheckedColor = StudioBorder,
            ),
        )
        Spacer(Modifier.width(8.dp))
        Text(country.flagEmoji, fontSize = 22.sp)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives this column all the width left after the fixed-size items, which pushes
        // the badge to the far end of the row.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isRtl only switches the headline to the Arabic name. The subtitle below always shows
            // the English name, the code and the currency.
            Text(
                text = if (isRtl) country.nameAr else country.nameEn,
                color = StudioTextPrimary,
                fontSize = 13.5.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            )
            Text(
                "${country.nameEn} • ISO: ${country.code} • ${country.currency}",
                color = StudioTextSecondary,
                fontSize = 11.sp
            )
        }
        // Rows that are not primary show nothing here. The badge label follows isRtl in the same
        // way as the name.
        if (country.isPrimary) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = StudioSurfaceSubtle,
                border = BorderStroke(1.dp, StudioBorder),
            ) {
                Text(
                    text = if (isRtl) "أساسي" else "PRIMARY",
                    modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp),
                    fontSize = 8.5.sp,
                    fontWeight = FontWeight.Black,
                    color = StudioTextSecondary,
                    letterSpacing = 0.12.em,
                )
            }
        }
    }
}

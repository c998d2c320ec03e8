/*
 * Supplies the building blocks of the settings screen: SettingsSection draws a titled, rounded
 * card, and the row kinds go inside it. SettingsItemRow and SettingsItemSwitch share
 * SettingsItemLayout, which places an icon, a title and a trailing slot. The two differ only in
 * the modifier they pass and in what they put in that slot.
 */
package com.peldatix.app.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A titled card; its rows are laid out by the caller, dividers included. */
@Composable
fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(title, color = Color(0xFF94A3B8), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 8.dp, bottom = 8.dp))
        // content runs in this column's scope, so the caller's rows stack vertically and are
        // clipped to the rounded corners.
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xFF111827)),
            content = content
        )
    }
}

/** A row with an icon and a title; value, when given, is shown at the row's end. */
@Composable
fun SettingsItemRow(icon: ImageVector, title: String, value: String? = null, onClick: () -> Unit) {
    // The whole row is the click target, the value included.
    SettingsItemLayout(icon, title, Modifier.clickable(onClick = onClick)) {
        value?.let { Text(it, color = Color(0xFF94A3B8), fontSize = 14.sp) }
    }
}

@Composable
fun SettingsItemSwitch(icon: ImageVector, title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // No click modifier here, so only the Switch itself toggles; tapping the title does nothing.
    SettingsItemLayout(icon, title, Modifier) {
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A row of coloured text alone, for actions such as logging out. */
@Composable
fun SettingsItemClickable(title: String, color: Color, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is tappable too.
    Text(
        title,
        color = color,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)
    )
}

@Composable
private fun SettingsItemLayout(icon: ImageVector, title: String, modifier: Modifier, end: @Composable () -> Unit) {
    // The caller's modifier goes first, so a click set there also covers the padding.
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = Color(0xFF38BDF8), modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the title the leftover width and pushes the trailing slot to the end.
        Text(title, color = Color.White, fontSize = 15.sp, modifier = Modifier.weight(1f))
        end()
    }
}

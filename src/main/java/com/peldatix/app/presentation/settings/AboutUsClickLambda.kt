/*
 * Builds a localized legal section with three rows, and each row passes a fixed slug to the
 * caller's navigation callback. isAr picks Arabic or English labels, and the slug stays the same
 * in both languages.
 */
package com.peldatix.app.presentation.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
private fun SettingsLegalSection(
    isAr: Boolean,
    onNavigateToCms: (String) -> Unit
) {
    // The section title and every row label are chosen from isAr each time this recomposes, so a
    // language change shows once the caller passes the new flag.
    SettingsSection(title = if (isAr) "قانوني" else "Legal") {
        SettingsItemRow(
            Icons.Default.Security,
            if (isAr) "سياسة الخصوصية" else "Privacy Policy",
            onClick = { onNavigateToCms("privacy-policy") }
        )
        // A divider inset 16 dp on each side, in a fully opaque ARGB color, separates neighbouring
        // rows, and none follows the last row.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF334155)
        )
        SettingsItemRow(
            Icons.Default.Description,
            if (isAr) "الشروط والأحكام" else "Terms & Conditions",
            onClick = { onNavigateToCms("terms-and-conditions") }
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF334155)
        )
        SettingsItemRow(
            Icons.Default.Info,
            if (isAr) "معلومات عنا" else "About Us",
            onClick = { onNavigateToCms("about-us") }
        )
    }
}

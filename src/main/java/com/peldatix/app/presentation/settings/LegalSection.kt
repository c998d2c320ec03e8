/*
 * Adds three legal-information rows to the caller's column, each labelled in Arabic or English by
 * isAr and separated by inset dividers. Tapping a row only passes a fixed string key to
 * onNavigateToCms, so the caller decides which content screen that key opens.
 */
package com.peldatix.app.presentation.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.LegalSection(isAr: Boolean, onNavigateToCms: (String) -> Unit) {
        // The keys "privacy", "terms" and "about" are plain strings, so a renamed key must still
        // match what the onNavigateToCms receiver expects.
        SettingsItemRow(Icons.Default.Policy, if (isAr) "سياسة الخصوصية" else "Privacy Policy", onClick = { onNavigateToCms("privacy") })
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = Color(0xFF334155))
        // Terms & Conditions and About Us share the Info icon, and only Privacy Policy uses the
        // Policy icon.
        SettingsItemRow(Icons.Default.Info, if (isAr) "الشروط والأحكام" else "Terms & Conditions", onClick = { onNavigateToCms("terms") })
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = Color(0xFF334155))
        SettingsItemRow(Icons.Default.Info, if (isAr) "من نحن" else "About Us", onClick = { onNavigateToCms("about") })
}

/*
 * Adds two tappable account rows to the caller's column, separated by an inset divider, with each
 * label picked as Arabic or English text by isAr; tapping Log Out calls the view model's logout
 * and then onBack.
 */
package com.peldatix.app.presentation.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.profile.ProfileViewModel

@Composable
internal fun ColumnScope.AccountSection(isAr: Boolean, viewModel: ProfileViewModel, onBack: () -> Unit) {
        // Runs logout first and onBack second, so the logout call happens before the caller leaves
        // this screen.
        SettingsItemClickable(if (isAr) "تسجيل الخروج" else "Log Out", Color(0xFF2563EB)) { viewModel.logout(); onBack() }
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = Color(0xFF334155))
        SettingsItemClickable(if (isAr) "حذف الحساب" else "Delete Account", Color(0xFFEF5350)) { viewModel.logout(); onBack() }
}

/*
 * Emits the general settings rows into the caller's Column: a language row, a dark-mode switch and
 * a notifications switch, separated by inset dividers. The caller passes state in as MutableState
 * holders, and the rows write changes back to them. Dark mode instead keeps its own local copy and
 * pushes changes to ThemeManager. Being a ColumnScope extension, it can only be called inside a
 * Column-type scope.
 */
package com.peldatix.app.presentation.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.peldatix.app.core.util.SupportedLanguage
import com.peldatix.app.core.util.ThemeManager

@Composable
internal fun ColumnScope.SettingsItemsContent(
    isAr: Boolean,
    currentLangObj: SupportedLanguage,
    showLanguageDialog: MutableState<Boolean>,
    context: Context,
    notificationsEnabled: MutableState<Boolean>,
    sharedPrefs: SharedPreferences
) {
    // Language Selector
    SettingsItemRow(
        icon = Icons.Default.Language,
        title = if (isAr) "اللغة" else "Language",
        value = "${currentLangObj.flag} ${currentLangObj.nativeName}",
        onClick = { showLanguageDialog.value = true }
    )

    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Color(0xFF334155)
    )

    // isDark is read from ThemeManager.isDarkMode once, on first composition. Because remember has
    // no key, afterwards only the switch callback below changes it.
    var isDark by remember { mutableStateOf(ThemeManager.isDarkMode.value) }
    SettingsItemSwitch(
        icon = Icons.Default.Notifications,
        title = if (isAr) "الوضع الليلي" else "Dark Mode",
        checked = isDark,
        onCheckedChange = {
            isDark = it
            ThemeManager.setDarkMode(context, it)
        }
    )

    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Color(0xFF334155)
    )

    // Toggling updates the caller's state at once and persists the value under
    // "push_notifications_enabled". apply() writes asynchronously, so the value may not be on disk
    // yet when the callback returns.
    SettingsItemSwitch(
        icon = Icons.Default.Notifications,
        title = if (isAr) "الإشعارات" else "Notifications",
        checked = notificationsEnabled.value,
        onCheckedChange = {
            notificationsEnabled.value = it
            sharedPrefs.edit().putBoolean("push_notifications_enabled", it).apply()
        }
    )

}

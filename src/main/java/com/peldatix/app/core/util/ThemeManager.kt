/*
 * Keeps dark mode as Compose state seeded from preferences. init must run before the first read,
 * or the state stays false. setDarkMode updates the state at once, while apply writes the
 * preference in the background.
 */
package com.peldatix.app.core.util

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * App-wide dark mode setting, kept in the app's preferences and read by the theme.
 */
object ThemeManager {

    private const val PREFS_NAME = "peldatix_prefs"
    private const val KEY_DARK_MODE = "dark_mode"

    private val _isDarkMode = mutableStateOf(false)
    val isDarkMode: State<Boolean> = _isDarkMode

    fun init(context: Context) {
        _isDarkMode.value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_DARK_MODE, false)
    }

    fun setDarkMode(context: Context, enabled: Boolean) {
        _isDarkMode.value = enabled
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_DARK_MODE, enabled)
            .apply()
    }
}

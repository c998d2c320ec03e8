/*
 * Stores the user's chosen language code in the app's private shared preferences and reads it back
 * to tell which language is active, whether layout runs right to left, and which catalog entry is
 * current. Only setLanguage changes anything: it saves the code, then applies it to the process
 * default locale and to the given context's resources. Reading the code never changes the locale.
 */
package com.peldatix.app.core.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Multi-language support. Arabic is the default language.
 */
object LocalizationManager {

    private const val KEY_LANGUAGE = "app_language"
    private const val PREFS_NAME = "peldatix_prefs"
    const val DEFAULT_LANGUAGE = "ar" // Arabic is primary

    val supportedLanguages = listOf(
        SupportedLanguage("ar", "Arabic", "العربية", "العربية", "🇸🇦", true),
        SupportedLanguage("en", "English", "الإنجليزية", "English", "🇬🇧", false),
        SupportedLanguage("so", "Somali", "الصومالية", "Af-Soomaali", "🇸🇴", false),
        SupportedLanguage("am", "Amharic", "الأمهرية", "አማርኛ", "🇪🇹", false),
        SupportedLanguage("gdq", "Mehri", "المهري", "اللسان المهري", "🇴🇲", true),
        SupportedLanguage("de", "German", "الألمانية", "Deutsch", "🇩🇪", false),
        SupportedLanguage("fr", "French", "الفرنسية", "Français", "🇫🇷", false),
        SupportedLanguage("es", "Spanish", "الإسبانية", "Español", "🇪🇸", false),
        SupportedLanguage("it", "Italian", "الإيطالية", "Italiano", "🇮🇹", false),
        SupportedLanguage("tr", "Turkish", "التركية", "Türkçe", "🇹🇷", false),
        SupportedLanguage("zh", "Chinese", "الصينية", "简体中文", "🇨🇳", false),
        SupportedLanguage("ja", "Japanese", "اليابانية", "日本語", "🇯🇵", false),
        SupportedLanguage("ko", "Korean", "الكورية", "한국어", "🇰🇷", false),
        SupportedLanguage("ru", "Russian", "الروسية", "Русский", "🇷🇺", false)
    )


    fun getLanguage(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key yields the default "ar"; the elvis operator also covers a null return.
        return prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE
    }

    fun isArabic(context: Context): Boolean = getLanguage(context) == "ar"

    fun isRtl(context: Context): Boolean {
        val lang = getLanguage(context)
        // Only Arabic and Mehri count as right to left, checked by code here apart from the
        // catalog, so a new right-to-left language must be added here too.
        return lang == "ar" || lang == "gdq"
    }

    fun getCurrentLanguage(context: Context): SupportedLanguage {
        val code = getLanguage(context)
        // Matches case-insensitively; an unknown stored code falls back to the first entry,
        // Arabic.
        return supportedLanguages.find { it.code.equals(code, ignoreCase = true) } ?: supportedLanguages.first()
    }

    fun setLanguage(context: Context, langCode: String) {
        // For example "EN" matches "en" and is saved as "en", while "xx" is saved as "ar".
        val normalizedCode = if (supportedLanguages.any { it.code.equals(langCode, ignoreCase = true) }) {
            langCode.lowercase()
        } else {
            DEFAULT_LANGUAGE
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The lock flag is set to true on every call; apply writes asynchronously.
        prefs.edit()
            .putString(KEY_LANGUAGE, normalizedCode)
            .putBoolean("user_manual_language_lock", true)
            .apply()
        // setDefault affects the whole process, but only the passed context's resources get the
        // new configuration.
        val locale = Locale(normalizedCode)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

}

/*
 * Assembles the settings screen from SettingsSection cards: preferences, legal links, and account
 * actions. The account card appears only when the view model's uiState reports a signed-in user.
 * The locale flag, the current language and the preferences store are remembered per context. The
 * language dialog is drawn over the Scaffold while showLanguageDialog is true, and the dialog
 * clears that flag itself.
 */
package com.peldatix.app.presentation.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.profile.ProfileViewModel

/**
 * Preferences (language, dark mode, notifications), the legal pages, and for a signed-in user the
 * account actions. A new language is stored, then the activity is recreated so it takes effect.
 */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onNavigateToCmsPage: (String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // These are keyed on context, so they stay fixed until the activity is recreated, which is
    // what a language change does.
    val isAr = remember(context) { LocalizationManager.isArabic(context) }
    val sharedPrefs = remember(context) { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    val currentLangObj = remember(context) { LocalizationManager.getCurrentLanguage(context) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    // Read once, on first composition; the value defaults to true when the key is absent.
    val notificationsEnabled = remember { mutableStateOf(sharedPrefs.getBoolean("push_notifications_enabled", true)) }
    // collectAsState recomposes the screen whenever the view model emits, so the account card
    // appears or disappears with the login state.
    val uiState by viewModel.uiState.collectAsState()

    // paddingValues is applied before verticalScroll, so the scrolling content starts below the
    // top bar instead of under it.
    Scaffold(topBar = { SettingsTopAppBar(onBack, isAr) }, containerColor = Color(0xFF090D16)) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            SettingsSection(if (isAr) "التفضيلات" else "Preferences") {
                SettingsItemsContent(isAr, currentLangObj, showLanguageDialog, context, notificationsEnabled, sharedPrefs)
            }
            SettingsSection(if (isAr) "قانوني" else "Legal") { LegalSection(isAr, onNavigateToCmsPage) }
            // For a signed-out user the whole card, title included, is left out.
            if (uiState.isLoggedIn) {
                SettingsSection(if (isAr) "الحساب" else "Account") { AccountSection(isAr, viewModel, onBack) }
            }
        }
    }

    // The current code is passed so the dialog can show the language in use in bold.
    if (showLanguageDialog.value) {
        LanguageDialog(isAr, currentLangObj.code, showLanguageDialog, context)
    }
}

/**
 * Title and back label switch on isAr alone, so any locale other than Arabic gets the English
 * text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsTopAppBar(onBack: () -> Unit, isAr: Boolean) {
    TopAppBar(
        title = {
            Text(
                text = if (isAr) "الإعدادات" else "Settings",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The AutoMirrored arrow flips with layout direction, so it points the right way
                // in right-to-left layouts without a separate icon.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = if (isAr) "رجوع" else "Back",
                    tint = Color.White
                )
            }
        }
    )
}

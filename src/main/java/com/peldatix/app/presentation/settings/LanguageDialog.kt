/*
 * Builds an alert dialog whose scrolling list comes from LocalizationManager.supportedLanguages.
 * The only state it changes itself is showLanguageDialog, and every exit sets it to false.
 */
package com.peldatix.app.presentation.settings

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.peldatix.app.core.util.LocalizationManager

/**
 * The language choice of settings and of the drawer: a new language is stored, then the activity
 * is recreated so it takes effect.
 */
@Composable
fun LanguageDialog(isAr: Boolean, currentCode: String, showLanguageDialog: MutableState<Boolean>, context: Context) {
    AlertDialog(
        onDismissRequest = { showLanguageDialog.value = false },
        title = { Text(if (isAr) "اختر اللغة" else "Choose Language") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // Rows follow the order of supportedLanguages. Picking the language already in use
                // still stores it and recreates the activity.
                LocalizationManager.supportedLanguages.forEach { lang ->
                    Text(
                        "${lang.flag} ${lang.nativeName}",
                        fontWeight = if (lang.code == currentCode) FontWeight.Bold else FontWeight.Normal,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The language is stored before the activity is recreated, so the
                            // recreated activity reads the new choice. If the context is not an
                            // Activity, the choice is stored but nothing is recreated.
                            showLanguageDialog.value = false
                            LocalizationManager.setLanguage(context, lang.code)
                            (context as? Activity)?.recreate()
                        }.padding(vertical = 12.dp)
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { showLanguageDialog.value = false }) { Text(if (isAr) "إلغاء" else "Cancel") }
        }
    )
}

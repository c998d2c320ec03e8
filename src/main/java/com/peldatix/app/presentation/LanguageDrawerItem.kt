/*
 * Shows the drawer entry for the app language and, while a remembered flag is set, the language
 * dialog beneath it.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.settings.LanguageDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Last drawer entry: shows the current language and opens the language dialog.
 */
@Composable
internal fun LazyItemScope.LanguageDrawerItem(isAr: Boolean, scope: CoroutineScope, drawerState: DrawerState) {
    val context = LocalContext.current
    // Read once per context, so the label shows the language that was current when this item
    // entered composition.
    val current = remember(context) { LocalizationManager.getCurrentLanguage(context) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    DrawerNavItem(
        title = (if (isAr) "اللغة: " else "Language: ") + "${current.flag} ${current.nativeName}",
        icon = Icons.Default.Language,
        onClick = LanguageDialogClick(scope, drawerState, showLanguageDialog)
    )
    // The dialog is shown only while the flag is true; the same state object goes to both the
    // click handler and the dialog.
    if (showLanguageDialog.value) {
        LanguageDialog(isAr, current.code, showLanguageDialog, context)
    }
}

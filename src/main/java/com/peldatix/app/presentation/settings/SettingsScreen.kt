package com.peldatix.app.presentation.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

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

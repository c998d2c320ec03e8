/*
 * Shows a full-area error made of an icon, the caller's message and a retry button that calls
 * onRetry. Only the button label depends on the language check; the message is not translated
 * here.
 */
package com.peldatix.app.presentation.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.core.util.LocalizationManager

/**
 * Centred error message with a retry button; the error text is shown as given.
 */
@Composable
fun LuxErrorState(error: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember has no keys, so the locale is checked once while this stays in composition, and a
    // locale change during that time does not relabel the button.
    val isAr = remember { LocalizationManager.isArabic(context) }
    // The caller's modifier comes first, so its size and fill constraints apply before the 24 dp
    // padding.
    Box(modifier = modifier.padding(24.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Icon(Icons.Outlined.CloudOff, contentDescription = null, modifier = Modifier.size(56.dp), tint = PeldatixColor.StudioAccentRed)
            Text(error, color = PeldatixColor.StudioTextMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(containerColor = PeldatixColor.StudioAccentRed, contentColor = PeldatixColor.StudioWhite)
            ) {
                // Calls Label() with a LuxErrorRetryLabel built from isAr as receiver, inside the
                // button's content slot.
                with(LuxErrorRetryLabel(isAr)) { Label() }
            }
        }
    }
}

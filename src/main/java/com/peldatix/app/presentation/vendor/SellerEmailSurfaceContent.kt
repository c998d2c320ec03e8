package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The business email address inside its framed surface. */
@Composable
internal fun SellerEmailSurfaceContent(sellerBusinessEmail: String) {
    Text(
        sellerBusinessEmail,
        modifier = Modifier.padding(12.dp),
        color = Color.White,
        fontFamily = FontFamily.Monospace,
        fontWeight = FontWeight.Bold,
    )
}

package com.peldatix.app.presentation.seller

import androidx.compose.ui.graphics.Color

// Colours read across the seller package (and by the wholesale empty-state card)
val GoldAccent = Color(0xFFD4AF37)
val GlassCardBorder = Color.White.copy(alpha = 0.12f)
val CardBorderAccent = Color(0xFFBAE6FD)
val SkyDark = Color(0xFF0369A1)
val SlateGray = Color(0xFF64748B)
val TextOnPrimary = Color.White

// Customer chat dialog
val WhatsAppGreen = Color(0xFF25D366)
val WhatsAppGreenAccent = Color(0xFF00A884)
val WhatsAppHeaderBg = Color(0xFF1F2C34)
val WhatsAppDarkBg = Color(0xFF0B141A)

/*
 * Holds the colour constants for the vendor application screen and the product upload form;
 * GoldColor and LuxGold share one value.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.ui.graphics.Color

// Vendor application screen
internal val GoldColor = Color(0xFFD4AF37)

// Product upload form
internal val LuxGold = Color(0xFFD4AF37)
internal val LuxRed = Color(0xFFDC2626)
internal val LuxGreen = Color(0xFF10B981)
internal val LuxTextBlack = Color(0xFF0F172A)
internal val LuxBorderColor = Color(0xFFE2E8F0)

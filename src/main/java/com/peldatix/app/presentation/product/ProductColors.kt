package com.peldatix.app.presentation.product

import androidx.compose.ui.graphics.Color

// Selected attribute swatches and chips
internal val AccentGold = Color(0xFFD4AF37)

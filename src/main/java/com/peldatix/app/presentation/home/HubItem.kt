package com.peldatix.app.presentation.home

import androidx.compose.ui.graphics.Color

// Hub entry with Arabic and English texts, an accent color and a click action

data class HubItem(
        val icon: String,
        val titleAr: String,
        val titleEn: String,
        val descAr: String,
        val descEn: String,
        val accentColor: Color,
        val onClick: () -> Unit
)

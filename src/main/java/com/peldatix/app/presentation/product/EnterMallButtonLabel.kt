package com.peldatix.app.presentation.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Onboarding → enter mall CTA label. */
fun EnterMallButtonLabel(isArabicLanguageDelegate: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    Text(
        text = if (isArabicLanguageDelegate.value) {
            "🛍️ ابدأ جولة التسوق الملكي | Enter Luxury Mall"
        } else {
            "🛍️ Enter Luxury Mall"
        },
        fontWeight = FontWeight.Black,
        fontSize = 11.sp
    )
}

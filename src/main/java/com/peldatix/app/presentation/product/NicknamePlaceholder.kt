package com.peldatix.app.presentation.product

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Nickname field placeholder (Arabic / English). */
fun NicknamePlaceholder(isArabicLanguageDelegate: MutableState<Boolean>): @Composable () -> Unit = {
    Text(
        text = if (isArabicLanguageDelegate.value) "اكتب اسمك أو لقبك هنا..." else "Enter your shopper name...",
        color = Color.Gray,
        fontSize = 11.sp
    )
}

/*
 * Renders a quick-reply label as TextWhite text at 11.5 sp with 12 dp horizontal and 6 dp vertical
 * padding. It is drawn by calling the object like a composable function.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SellerCustomerQuickReplyText(
    private val text: String,
) {

    @Composable
    operator fun invoke() {
        Text(
            text = text,
            color = TextWhite,
            fontSize = 11.5.sp,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}

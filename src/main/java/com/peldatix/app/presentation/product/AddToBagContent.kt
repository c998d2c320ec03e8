/*
 * Draws the label of an add-to-bag button inside a row: a 16 dp white cart icon, a 6 dp gap, then
 * bold white 11 sp text whose wording follows the language flag.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.AddToBagContent(isArabicLanguage: MutableState<Boolean>) {
    // The null contentDescription marks the icon as decorative, so accessibility services skip it
    // and rely on the text beside it.
    Icon(
        Icons.Default.ShoppingCart,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(6.dp))
    // The flag is read from state during composition, so flipping isArabicLanguage recomposes the
    // label in the other language.
    Text(
        text = if (isArabicLanguage.value) "أضف للسلة" else "Add to Bag",
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}

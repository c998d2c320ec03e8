/*
 * Shows an optional free-text notes field for the order inside a CheckoutCard lazy list item, with
 * Arabic or English text picked by isAr. The typed text lives in a MutableState that the caller
 * passes in and owns, so the caller reads the notes from that same state.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CheckoutNotesItem(isAr: Boolean, orderNotes: MutableState<String>) {
    CheckoutCard(
        Icons.Default.Notes,
        if (isAr) "ملاحظات إضافية (اختياري)" else "Order Notes (Optional)",
        if (isAr) "أي تعليمات ترغب بإبلاغ مندوب التوصيل بها" else "Any special instructions for courier"
    ) {
        // The field shows orderNotes.value and writes each edit back to it; without the
        // onValueChange write, typed text would never appear. maxLines = 3 caps the visible
        // height, not the text length.
        OutlinedTextField(
            value = orderNotes.value,
            onValueChange = { orderNotes.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(if (isAr) "أضف وصف لطلبك هنا..." else "Optional: Gift message, delivery location markers...") },
            maxLines = 3,
            shape = RoundedCornerShape(12.dp),
            colors = customTextFieldColors()
        )
    }
}

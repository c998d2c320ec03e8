/*
 * Supplies the row content for a cancel-join-request button: a small white close icon, a 6dp gap,
 * then a bold white label in Arabic or English depending on isAr.
 */
package com.peldatix.app.presentation.livestream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CancelJoinRequestContent(private val isAr: Boolean) {
    @Composable
    fun RowScope.Content() {
        Icon(Icons.Default.Close, null, Modifier.size(16.dp), Color.White)
        Spacer(Modifier.width(6.dp))
        Text(if (isAr) "إلغاء طلب الحجز والخروج من الطابور" else "Cancel Join Request", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

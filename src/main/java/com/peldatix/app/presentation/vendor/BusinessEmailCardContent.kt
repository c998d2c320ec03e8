/*
 * Renders a card body that shows a seller's business email address, with every label picked in
 * Arabic or English by the isRtl flag. The class is itself a composable function over ColumnScope,
 * so an instance can be passed wherever a ColumnScope content lambda is expected, such as a card's
 * content slot. Its layout is one padded column: a title row, an explanation line, a bordered
 * surface that hands the address to SellerEmailSurfaceContent, and a small footer naming the
 * webmail portal.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both inputs are read-only values, so showing a different language or address means building a
 * new instance.
 */
internal class BusinessEmailCardContent(
    private val isRtl: Boolean,
    private val sellerBusinessEmail: String
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The 16.dp padding sits inside the column, and spacedBy(10.dp) puts 10.dp between each of
        // its four children, giving three gaps in total.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // contentDescription is null, so accessibility services skip the icon and read
                // only the title text beside it.
                Icon(
                    imageVector = Icons.Default.Email,
                    contentDescription = null,
                    tint = GoldColor,
                    modifier = Modifier.size(22.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (isRtl) "البريد الإلكتروني المهني المعتمد لمتجرك ✉️" else "Official Corporate Email ✉️",
                    color = GoldColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }
            
            Text(
                text = if (isRtl) {
                    "تم تخصيص وتفعيل صندوق بريد مؤسسي رسمي لمتجرك لاستقبال مراسلات المشترين وإشعارات المنصة:"
                } else {
                    "Your dedicated corporate business email is active:"
                },
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFFCBD5E1)
            )

            // fillMaxWidth stretches this box to the column's width inside its padding, so the
            // address area spans the whole card content.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFF0F172A),
                border = BorderStroke(1.dp, Color(0xFF334155)),
                modifier = Modifier.fillMaxWidth()
            ) {
                SellerEmailSurfaceContent(sellerBusinessEmail = sellerBusinessEmail)
            }

            Text(
                text = if (isRtl) {
                    "🌐 بوابة بريد الويب: webmail.marketplace.example | خادم البريد: mail.marketplace.example"
                } else {
                    "Webmail portal: webmail.marketplace.example"
                },
                color = Color(0xFF94A3B8),
                fontSize = 11.sp
            )
        }
    }
}

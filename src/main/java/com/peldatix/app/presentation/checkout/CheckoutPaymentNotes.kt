/*
 * Renders a checkout payment-instructions block: a heading picked by isAr, wallet transfer
 * destinations picked from countryClean, then a reminder to keep the transfer receipt. It holds no
 * state and only reads its two arguments.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CheckoutPaymentNotes(isAr: Boolean, countryClean: String) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = if (isAr) "📱 وجهات التحويل المعتمدة:" else "📱 Approved Wallet Destinations:",
            color = Color(0xFF2563EB),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // Wallet destinations depend on the customer's country (Egypt, Jordan, otherwise Saudi Arabia)
        when {
            // Matching is case-sensitive, by substring or exact code, so "egypt" matches only if
            // countryClean is already lowercase; "Egypt" or "EG" falls through. Egypt is tested
            // first, so a value naming both countries shows Egypt's lines.
            countryClean.contains("مصر") || countryClean.contains("egypt") || countryClean == "eg" -> {
                Text("• فودافون كاش: 01000000000 (EXAMPLESTORE EG)", color = Color.White, fontSize = 11.5.sp)
                Text("• انستاباي: examplestore@instapay", color = Color.White, fontSize = 11.5.sp)
            }
            countryClean.contains("الأردن") || countryClean.contains("jordan") || countryClean == "jo" -> {
                Text("• كليك CliQ Alias: EXAMPLESTORE_JO", color = Color.White, fontSize = 11.5.sp)
            }
            else -> {
                // Any value that matches neither branch lands here.
                Text("• STC Pay: +966 50 000 0000 (EXAMPLESTORE)", color = Color.White, fontSize = 11.5.sp)
                Text("• Urpay: +966 50 000 0000", color = Color.White, fontSize = 11.5.sp)
            }
        }
        
        // Shown after whichever branch ran, in a dimmer grey than the white destination lines.
        Text(
            text = if (isAr) "يرجى الاحتفاظ بإشعار التحويل لتأكيد الطلب." else "Please keep the transfer receipt for order confirmation.",
            color = Color(0xFF94A3B8),
            fontSize = 10.sp
        )
    }
}

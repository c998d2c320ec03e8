/*
 * Renders the bank-transfer details shown at checkout, picking one of three account blocks from a
 * country string. Only the header text follows isAr; the bank, account, IBAN and beneficiary lines
 * are in Arabic in every case.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BankAccountDetails(isAr: Boolean, countryClean: String) {
    // Each line is stacked with 6dp between it and the next, inside 12dp of padding.
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(if (isAr) "🏛️ الحساب البنكي الرسمي:" else "🏛️ Official Bank Account:", color = androidx.compose.ui.graphics.Color(0xFF10B981), fontSize = 12.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
        // Matching uses case-sensitive substring checks, so the caller must pass a lowercase
        // value: "Egypt" matches nothing here, and "eg" matches only as the whole string. Egypt is
        // tested before Jordan, so a string containing both "egypt" and "jordan" shows the Egypt
        // block.
        if (countryClean.contains("مصر") || countryClean.contains("egypt") || countryClean == "eg") {
            Text("• البنك التجاري الدولي CIB", color = androidx.compose.ui.graphics.Color.White, fontSize = 11.5.sp)
            Text("• الحساب: 00000000000", color = androidx.compose.ui.graphics.Color(0xFF2563EB), fontSize = 11.sp)
            Text("• الآيبان: EG00000000000000000000000000", color = androidx.compose.ui.graphics.Color(0xFF94A3B8), fontSize = 10.sp)
        } else if (countryClean.contains("الأردن") || countryClean.contains("jordan") || countryClean == "jo") {
            Text("• البنك العربي (Arab Bank)", color = androidx.compose.ui.graphics.Color.White, fontSize = 11.5.sp)
            Text("• الحساب: 000000000000", color = androidx.compose.ui.graphics.Color(0xFF2563EB), fontSize = 11.sp)
            Text("• الآيبان: JO00BANK0000000000000000000000", color = androidx.compose.ui.graphics.Color(0xFF94A3B8), fontSize = 10.sp)
        } else {
            // Default to Saudi Arabia (KSA)
            Text("• مصرف الراجحي (Al Rajhi Bank)", color = androidx.compose.ui.graphics.Color.White, fontSize = 11.5.sp)
            // Any country string not matched by the two checks above gets this block.
            Text("• الحساب: 000000000000000", color = androidx.compose.ui.graphics.Color(0xFF2563EB), fontSize = 11.sp)
            Text("• الآيبان: SA0000000000000000000000", color = androidx.compose.ui.graphics.Color(0xFF94A3B8), fontSize = 10.sp)
        }
        // This line sits outside the branches, so every country shows the same beneficiary.
        Text("• المستفيد: EXAMPLE TRADING CO", color = androidx.compose.ui.graphics.Color.White, fontSize = 11.sp)
    }
}

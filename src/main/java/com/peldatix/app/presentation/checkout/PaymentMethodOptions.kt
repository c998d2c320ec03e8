/*
 * Keeps a payment-method choice consistent with the options on offer and draws those options as
 * radio rows. The choice is one MutableState holding an option id. The effect function resets it
 * to the first option when the current id is missing from the list, and each row writes its own id
 * into the same state. Below the rows, the selected id picks an extra details block: BANK_TRANSFER
 * and WALLET each have one, and any other id shows nothing.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps the selection within the country's options: a method the new list lacks gives way to the
 * list's first option.
 */
internal fun paymentMethodSelectionEffect(paymentOptions: List<PaymentOptionData>, selectedPaymentMethod: MutableState<String>) {
    // Example: with WALLET selected and a new list of CARD and BANK_TRANSFER, the id resets to
    // CARD, while an id that is still listed is kept. first() throws on an empty list, so at least
    // one option must be passed.
    if (paymentOptions.none { it.id == selectedPaymentMethod.value }) {
        selectedPaymentMethod.value = paymentOptions.first().id
    }
}

/**
 * One selectable row per option; a bank transfer or wallet choice then shows where to send the
 * money in the customer's country.
 */
@Composable
internal fun paymentMethodOptionsContent(
    paymentOptions: List<PaymentOptionData>,
    selectedPaymentMethod: MutableState<String>,
    isAr: Boolean,
    countryClean: String
) {
    paymentOptions.forEach { option ->
        val isSelected = selectedPaymentMethod.value == option.id
        // The whole surface and the radio button write the same id, so a tap on either selects the
        // row; fill and border follow isSelected.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { selectedPaymentMethod.value = option.id },
            shape = RoundedCornerShape(12.dp),
            color = if (isSelected) Color(0xFF2563EB).copy(alpha = 0.12f) else Color(0xFF131B2E),
            border = BorderStroke(1.dp, if (isSelected) Color(0xFF2563EB) else Color(0xFF334155))
        ) {
            Row(
                modifier = Modifier.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                RadioButton(selected = isSelected, onClick = { selectedPaymentMethod.value = option.id })
                Icon(option.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFF2563EB))
                // weight(1f) gives the text column the leftover width, which pushes the badge to
                // the row's end.
                Column(Modifier.weight(1f)) {
                    Text(option.title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(option.subtitle, color = Color(0xFF94A3B8), fontSize = 11.sp)
                }
                Text(option.badge, color = Color(0xFF38BDF8), fontSize = 10.sp)
            }
        }
    }
    // The ids are matched as exact literals, so option ids must be spelled and cased exactly like
    // these for the details block to appear.
    when (selectedPaymentMethod.value) {
        "BANK_TRANSFER" -> BankAccountDetails(isAr, countryClean)
        "WALLET" -> CheckoutPaymentNotes(isAr, countryClean)
    }
}

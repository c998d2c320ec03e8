/*
 * Shows the invoice card for checkout as a lazy list item. The subtotal comes from the shared
 * CheckoutUiState, while shipping and the grand total are passed in by the caller. Each amount is
 * shown to two decimals with a leading dollar sign, and zero shipping shows a "Free" label
 * instead.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CheckoutSummaryItem(
    isAr: Boolean,
    uiState: State<CheckoutUiState>,
    shipping: Double,
    total: Double
) {
    CheckoutCard(
        Icons.Default.ReceiptLong,
        if (isAr) "تفاصيل الحساب" else "Invoice Summary",
        if (isAr) "ملخص التكاليف والرسوم" else "Breakdown of total costs"
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reading uiState.value during composition makes this card recompose when totalAmount
            // changes; the grand total is not derived from it here.
            val subtotal = uiState.value.totalAmount
            // "%.2f" rounds to two places, so 12.5 becomes "$12.50"; the decimal separator follows
            // the default locale.
            PriceRow(
                if (isAr) "المجموع الفرعي للمنتجات" else "Items Subtotal",
                "$${String.format("%.2f", subtotal)}"
            )

            // Only an exact 0.0 takes the free branch and sets isFree; any other value is
            // formatted like the subtotal.
            PriceRow(
                if (isAr) "الشحن والتوصيل الفاخر" else "Luxury Shipping",
                if (shipping == 0.0) {
                    if (isAr) "مجاني" else "Free"
                } else {
                    "$${String.format("%.2f", shipping)}"
                },
                isFree = (shipping == 0.0)
            )

            Divider(
                modifier = Modifier.padding(vertical = 4.dp),
                color = Color(0xFF334155)
            )

            // The total is shown exactly as passed in, and isTotal is handed to PriceRow for this
            // final row.
            PriceRow(
                if (isAr) "المبلغ الإجمالي الكلي" else "Grand Total",
                "$${String.format("%.2f", total)}",
                isTotal = true
            )
        }
    }
}

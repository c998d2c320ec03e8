/*
 * Renders the bottom part of a checkout screen: a row with the total amount due, and a full-width
 * submit button. The class is built with the language flag, country, total, view model,
 * preferences, context and the caller's form state holders. Calling it inside a composition draws
 * the layout. The button's click handler is built by passing every state holder through to
 * checkoutSubmit. Reading uiState.value in composition makes the button recompose and re-enable
 * when the loading flag changes.
 */
package com.peldatix.app.presentation.checkout

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The MutableState holders belong to the caller and are passed to checkoutSubmit as the same
 * objects, so the submit logic works on the caller's live form fields. isFormValid and total are
 * plain values fixed when the instance is built, so a new instance is needed for new values.
 */
class CheckoutSummaryContent(
    private val isAr: Boolean,
    private val selectedCountry: SovereignCountry,
    private val total: Double,
    private val uiState: State<CheckoutUiState>,
    private val isFormValid: Boolean,
    private val viewModel: CheckoutViewModel,
    private val sharedPrefs: SharedPreferences,
    private val context: Context,
    private val streetState: MutableState<String>,
    private val cityState: MutableState<String>,
    private val administrativeDivisionState: MutableState<String>,
    private val zipCodeState: MutableState<String>,
    private val districtOrLocalityState: MutableState<String>,
    private val selectedPaymentMethodState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val showValidationErrorsState: MutableState<Boolean>
) {
    /**
     * As an operator invoke, an instance is drawn by calling it like a function, e.g. content()
     * inside another composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // SpaceBetween pushes the two caption lines to the start and the amount to the end of
            // the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        if (isAr) "المبلغ الإجمالي المستحق" else "Total Amount Due",
                        color = Color(0xFF94A3B8),
                        fontSize = 12.sp
                    )
                    Text(
                        if (isAr) "شاملاً ضريبة القيمة المضافة والشحن" else "Includes VAT & delivery",
                        color = Color(0xFF64748B),
                        fontSize = 10.sp
                    )
                }
                // The symbol follows isAr and the amount is fixed to two decimals, e.g. total
                // 1234.5 with symbol S gives "S 1234.50". String.format without a locale uses the
                // device default, so the decimal separator can differ by locale.
                Text(
                    "${if (isAr) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", total)}",
                    color = Color(0xFF2563EB),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            // checkoutSubmit runs during each composition, and the function it returns is what
            // fires on click. The button stays disabled while uiState reports isLoading, which
            // blocks repeat submits during a request.
            Button(
                onClick = checkoutSubmit(
                    isFormValid,
                    isAr,
                    selectedCountry,
                    viewModel,
                    sharedPrefs,
                    context,
                    streetState,
                    cityState,
                    administrativeDivisionState,
                    zipCodeState,
                    districtOrLocalityState,
                    selectedPaymentMethodState,
                    nameState,
                    phoneState,
                    showValidationErrorsState
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = !uiState.value.isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF2563EB),
                    contentColor = Color.White
                )
            ) {
                // The label gets the same uiState and language flag as the rest of this layout.
                checkoutButtonLabel(uiState, isAr)
            }
        }
    }
}

/*
 * Holds the checkout summary's order action and the button content that goes with it. The action
 * sets the validation flag before it checks the form, so the field errors stay visible from the
 * first press on, even after an order goes out. A valid form is written to SharedPreferences and
 * then passed to CheckoutViewModel.createOrder; an invalid one only raises a toast. The button
 * content reads the view model's uiState and shows a spinner in place of the label while isLoading
 * is set.
 */
package com.peldatix.app.presentation.checkout

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.model.Address

/**
 * Click handler of the summary's order button. The first press turns the field errors on; a valid
 * form is remembered in the preferences (as typed) and sent as an order (trimmed).
 */
internal fun checkoutSubmit(
    isFormValid: Boolean,
    isAr: Boolean,
    selectedCountry: SovereignCountry,
    viewModel: CheckoutViewModel,
    sharedPrefs: SharedPreferences,
    context: Context,
    streetState: MutableState<String>,
    cityState: MutableState<String>,
    administrativeDivisionState: MutableState<String>,
    zipCodeState: MutableState<String>,
    districtOrLocalityState: MutableState<String>,
    selectedPaymentMethodState: MutableState<String>,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    showValidationErrorsState: MutableState<Boolean>
): () -> Unit = {
    showValidationErrorsState.value = true
    if (isFormValid) {
        // apply() commits in the background without blocking the click. The raw values are kept,
        // so " Paris " is saved with its spaces while the order below receives "Paris". The
        // country is stored by its code alone.
        sharedPrefs.edit()
            .putString("customer_name", nameState.value)
            .putString("customer_phone", phoneState.value)
            .putString("customer_country_code", selectedCountry.code)
            .putString("customer_admin_division", administrativeDivisionState.value)
            .putString("customer_city", cityState.value)
            .putString("customer_district", districtOrLocalityState.value)
            .putString("customer_street", streetState.value)
            .putString("customer_zip", zipCodeState.value)
            .apply()
        // Optional fields collapse to null when blank after trimming, so a zip of "  " is sent as
        // null. Street, city and region always go out as trimmed strings.
        viewModel.createOrder(
            address = Address(
                street = streetState.value.trim(),
                city = cityState.value.trim(),
                country = selectedCountry.code,
                zipCode = zipCodeState.value.trim().ifBlank { null },
                administrativeDivision = administrativeDivisionState.value.trim(),
                districtOrLocality = districtOrLocalityState.value.trim().ifBlank { null }
            ),
            paymentMethod = selectedPaymentMethodState.value,
            customerName = nameState.value.trim(),
            customerPhone = phoneState.value.trim()
        )
    } else {
        // Whether the form is valid is decided by the caller; this branch changes no field and
        // only tells the user, in Arabic or English, to finish the form.
        Toast.makeText(context, if (isAr) "يرجى إكمال الحقول المطلوبة" else "Please complete the required fields", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The order button's content: a spinner while the view model is busy, the label otherwise.
 */
@Composable
internal fun checkoutButtonLabel(uiState: State<CheckoutUiState>, isAr: Boolean) {
    // Reading uiState.value here subscribes this composable, so the content switches as soon as
    // isLoading changes.
    if (uiState.value.isLoading) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
    } else {
        Text(if (isAr) "تأكيد الطلب" else "Place Order", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

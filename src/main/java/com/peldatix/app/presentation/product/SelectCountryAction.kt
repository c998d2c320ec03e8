/*
 * Applies a picked country when invoked. It stores it as the selected country, then hides the
 * country modal, both through shared Compose state.
 */
package com.peldatix.app.presentation.product

private class SelectCountryAction(
    private val country: MallCountryConfig,
    private val selectedCountry: androidx.compose.runtime.MutableState<MallCountryConfig>,
    private val showCountryModal: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedCountry.value = country
        showCountryModal.value = false
    }
}

/*
 * Supplies a lazy list's body as a function object. Invoking it on a LazyListScope adds one
 * CountryItemContent row per filtered country, and every row shares the same selection and mutable
 * states.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class CountryListContent(
    private val filteredCountries: List<SovereignCountry>,
    private val selectedCountry: SovereignCountry,
    private val selectedCountryCodeDelegate: MutableState<String>,
    private val administrativeDivisionDelegate: MutableState<String>,
    private val districtOrLocalityDelegate: MutableState<String>,
    private val zipCodeDelegate: MutableState<String>,
    private val showCountrySheetDelegate: MutableState<Boolean>,
    private val isAr: Boolean,
) : Function1<LazyListScope, Unit> {
    /**
     * The item count follows filteredCountries.size, so an empty list adds no rows.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // With key set to null, rows are identified by position. contentType comes from
        // CheckoutItemsTypeLookup over the same filtered list.
        lazyColumn.items(
            count = filteredCountries.size,
            key = null,
            contentType = CheckoutItemsTypeLookup(CheckoutItemsNullType, filteredCountries),
            itemContent = { index ->
                CountryItemContent(
                    filteredCountries,
                    index,
                    selectedCountry,
                    selectedCountryCodeDelegate,
                    administrativeDivisionDelegate,
                    districtOrLocalityDelegate,
                    zipCodeDelegate,
                    showCountrySheetDelegate,
                    isAr,
                )
            },
        )
        return Unit
    }
}

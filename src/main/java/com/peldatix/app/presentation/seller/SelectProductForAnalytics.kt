/*
 * Callable that records a product id and name for analytics, then switches the More section to
 * PRODUCT_ANALYTICS.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SelectProductForAnalytics(
    private val selectedProductForAnalyticsDelegate: MutableState<Long?>,
    private val selectedProductNameForAnalyticsDelegate: MutableState<String?>,
    private val activeMoreSectionDelegate: MutableState<SellerMoreSection>
) : (Long, String) -> Unit {
    override fun invoke(pId: Long, pName: String) {
        selectedProductForAnalyticsDelegate.value = pId
        selectedProductNameForAnalyticsDelegate.value = pName
        // Switched last, after the id and name are set, so both values are already in state when
        // the section changes.
        activeMoreSectionDelegate.value = SellerMoreSection.PRODUCT_ANALYTICS
    }
}

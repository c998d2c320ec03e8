/*
 * Shows the services hub as a lazy grid item, forwarding the language flag and six navigation
 * callbacks straight through to PeldatixServicesHub.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("T_STYLE_BASELINE_NULLCHECK", "FUNCTION_NAME_NON_PACKAGE_STYLE")
@Composable
internal fun LazyGridItemScope.ServicesHubItem(
    isAr: Boolean,
    onWholesaleClick: () -> Unit,
    onSupplierClick: () -> Unit,
    onVipConciergeClick: () -> Unit,
    onMailClick: () -> Unit,
    onVendorPortalClick: () -> Unit,
    onLogisticsClick: () -> Unit,
) {
    // Each callback goes to the parameter of the same name; since all six share the type () ->
    // Unit, swapping two would compile yet route taps to the wrong action.
    PeldatixServicesHub(
        isAr = isAr,
        onWholesaleClick = onWholesaleClick,
        onSupplierClick = onSupplierClick,
        onVipConciergeClick = onVipConciergeClick,
        onMailClick = onMailClick,
        onVendorPortalClick = onVendorPortalClick,
        onLogisticsClick = onLogisticsClick,
    )
}

/*
 * Renders the store footer as one lazy grid item, passing the language flag and both click
 * callbacks unchanged to LuxuryStoreFooter, which receives no grid-specific arguments.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("T_STYLE_BASELINE_NULLCHECK", "FUNCTION_NAME_NON_PACKAGE_STYLE")
@Composable
internal fun LazyGridItemScope.FooterItem(
    isAr: Boolean,
    onCmsPageClick: (String) -> Unit,
    onSupportClick: () -> Unit,
) {
    LuxuryStoreFooter(
        isAr = isAr,
        onCmsPageClick = onCmsPageClick,
        onSupportClick = onSupportClick,
    )
}

/*
 * Click handler that opens one "More" section: it first hides the bottom sheet, then stores the
 * given section as the active one.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Handler class for "More" section navigation.
 */
internal class ShowMoreSectionAction(
    private val section: SellerMoreSection,
    private val showMoreBottomSheet: MutableState<Boolean>,
    private val activeMoreSection: MutableState<SellerMoreSection>
) : () -> Unit {
    override fun invoke() {
        showMoreBottomSheet.value = false
        activeMoreSection.value = section
    }
}

package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

/**
 * Assigns refreshed inbox data to UI state.
 */
internal fun applyRefreshedThreads(
    loadedThreads: List<SellerMessageThread>,
    messageThreads: MutableState<List<SellerMessageThread>>
) {
    messageThreads.value = loadedThreads
}

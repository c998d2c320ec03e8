/*
 * Callable that forwards a store slug unchanged to the onNavigateToStoreProfile callback.
 */
package com.peldatix.app.presentation.seller

internal class StoreSlugNavigator(
    private val onNavigateToStoreProfile: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(slug: String) = onNavigateToStoreProfile(slug)
}

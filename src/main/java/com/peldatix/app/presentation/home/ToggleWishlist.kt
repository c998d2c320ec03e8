/*
 * Forwards each Long id it receives to HomeViewModel.toggleWishlist.
 */
package com.peldatix.app.presentation.home

internal class ToggleWishlist(
    private val viewModel: HomeViewModel
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        viewModel.toggleWishlist(it)
    }
}

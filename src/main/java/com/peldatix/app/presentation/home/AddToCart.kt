/*
 * Forwards each Long id it receives to HomeViewModel.addToCart.
 */
package com.peldatix.app.presentation.home

internal class AddToCart(
    private val viewModel: HomeViewModel
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        viewModel.addToCart(it)
    }
}

/*
 * Checks an id against the wishlist, reading uiState.value again on every call so it sees current
 * state.
 */
package com.peldatix.app.presentation.home

import androidx.compose.runtime.State

internal class WishlistContains(
    private val uiState: State<HomeUiState>
) : (Long) -> Boolean {
    override fun invoke(it: Long): Boolean = uiState.value.wishlist.contains(it)
}

/*
 * Wraps the worldwide-market flag as a (Boolean) -> Unit callback that passes each new value to
 * setWorldwideMarket.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class WorldwideMarketToggle(
    private val isWorldwideMarket: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        setWorldwideMarket(isWorldwideMarket, it)
    }
}

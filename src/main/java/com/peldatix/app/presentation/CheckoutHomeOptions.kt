package com.peldatix.app.presentation

import androidx.navigation.NavOptionsBuilder

// Pops the back stack up to destination id 0 before showing home.
internal object CheckoutHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        // Inclusive is left false, so destination 0 itself is kept.
        navOptionsBuilder.popUpTo(0)
    }
}

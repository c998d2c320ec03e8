/*
 * Nav options block that pops the entries above Home while leaving Home itself on the stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavOptionsBuilder

object SellerModeOnPopToHome : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(p1: NavOptionsBuilder) {
        p1.popUpTo(Screen.Home.route) { inclusive = false }
    }
}

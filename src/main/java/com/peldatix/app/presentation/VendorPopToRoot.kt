/*
 * Nav options block that pops to destination id 0, including that destination itself.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavOptionsBuilder

object VendorPopToRoot : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(p1: NavOptionsBuilder) {
        p1.popUpTo(0) { inclusive = true }
    }
}

/*
 * popUpTo options block that clears inclusive, so the target destination stays on the stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.PopUpToBuilder

object VendorSellerModeOnPopExclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(p1: PopUpToBuilder) {
        p1.inclusive = false
    }
}

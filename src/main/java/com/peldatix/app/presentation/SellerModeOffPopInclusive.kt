/*
 * popUpTo options block that sets inclusive, so the target destination is popped as well.
 */
package com.peldatix.app.presentation

import androidx.navigation.PopUpToBuilder

object SellerModeOffPopInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(p1: PopUpToBuilder) {
        p1.inclusive = true
    }
}

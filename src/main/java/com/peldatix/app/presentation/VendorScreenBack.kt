/*
 * Back callback that pops the top entry off the navigation back stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class VendorScreenBack(
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}

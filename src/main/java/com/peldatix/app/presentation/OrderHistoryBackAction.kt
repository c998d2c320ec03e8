/*
 * Leaves order history by popping the top entry off the controller's back stack.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class OrderHistoryBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

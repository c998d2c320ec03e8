/*
 * Shows the customer messages screen and wires its product taps to
 * CustomerMessagesProductClickHandler, which opens that product's route.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.chat.CustomerMessagesScreen

class CustomerMessagesRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The back stack entry and animation scope are not read here, since the messages
        // destination takes no arguments.
        CustomerMessagesScreen(
            onNavigateToProduct = CustomerMessagesProductClickHandler(navController)
        )
    }
}

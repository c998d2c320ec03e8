/*
 * Pushes the "direct_chat" route on top of the stack, so each call adds another entry.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToDirectChat(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("direct_chat")
    }
}

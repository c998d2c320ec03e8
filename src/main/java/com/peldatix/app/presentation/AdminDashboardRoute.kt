/*
 * A navigation route body written as an invokable class: composing the admin destination calls
 * ProductManagementContent on the animated scope and passes it the back stack entry.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** Route body for the admin dashboard, which is the product management content. */
internal class AdminDashboardRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        animatedContentScope.ProductManagementContent(navBackStackEntry)
    }
}

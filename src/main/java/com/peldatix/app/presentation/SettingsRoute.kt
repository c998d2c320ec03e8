/*
 * Renders the settings destination, passing SettingsScreen a back callback that pops one entry and
 * a callback that pushes a "cms/" route for a given slug.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.settings.SettingsScreen

internal class SettingsRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Neither the animation scope nor the back stack entry is read, and both actions are
        // rebuilt on each recomposition.
        SettingsScreen(
            onBack = SettingsBackAction(navController),
            onNavigateToCmsPage = SettingsCmsAction(navController),
        )
    }
}

/*
 * Composable extension on AnimatedContentScope that renders ProductManagementScreen for a
 * navigation back stack entry.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.peldatix.app.presentation.admin.ProductManagementScreen

@Composable
fun AnimatedContentScope.ProductManagementContent(entry: NavBackStackEntry) {
    ProductManagementScreen()
}

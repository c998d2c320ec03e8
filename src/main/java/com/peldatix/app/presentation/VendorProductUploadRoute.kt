package com.peldatix.app.presentation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.vendor.VendorProductUploadScreen

/**
 * Route body of the product creation studio (seller app "add product", or resumed by MainActivity).
 * Leaving it goes back to where it was opened from; context is the graph's, and the screen reads
 * its prefs from the composition.
 */
internal class VendorProductUploadRoute(
    private val context: Context,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        VendorProductUploadScreen(onNavigateBack = VendorApplicationBack(navController))
    }
}

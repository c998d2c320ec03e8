/*
 * Lays out the main area inside the scaffold padding: a navigation host whose first screen is
 * picked from saved preferences, with two floating overlays above it. Box draws later children on
 * top, so the viewer mini player covers the screens and the seller studio widget covers both. Each
 * overlay callback updates its singleton manager before navigating, so the manager's state is
 * already set when the target screen opens.
 */
package com.peldatix.app.presentation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.peldatix.app.presentation.livestream.LiveFloatingMiniPlayer
import com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager
import com.peldatix.app.presentation.profile.ProfileViewModel
import com.peldatix.app.presentation.seller.SellerLiveFloatingStudio
import com.peldatix.app.presentation.seller.SellerLiveStudioManager
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MainScreenContent(
    innerPadding: PaddingValues,
    navController: NavHostController,
    sharedPrefs: SharedPreferences,
    scope: CoroutineScope,
    drawerState: DrawerState,
    profileViewModel: ProfileViewModel,
    context: Context
) {
    Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // Logic to determine the starting screen: Seller App if mode is active and token exists, otherwise Home.
        val isSellerModeSaved = remember {
            // With no keys, remember reads the preferences only on first composition. A later
            // change to the flag or token does not change the start screen while this composable
            // stays in composition. A true flag with a blank or missing token still falls back to
            // Home.
            sharedPrefs.getBoolean("is_seller_mode_active", false) &&
                    !sharedPrefs.getString("jwt_token", null).isNullOrBlank()
        }
        // The seller route is a literal string here, while Home comes from Screen.
        val dynamicStartDestination = if (isSellerModeSaved) "seller_app" else Screen.Home.route

        NavHost(
            navController = navController,
            startDestination = dynamicStartDestination,
            modifier = Modifier.fillMaxSize(),
            enterTransition = { leftSlideEnter() },
            popEnterTransition = { rightSlideEnter() },
            exitTransition = { leftSlideExit() },
            popExitTransition = { rightSlideExit() }
        ) {
            // The navigation graph gets the same controller, scope, drawer, view model,
            // preferences and context that this composable receives.
            navGraph(navController, scope, drawerState, profileViewModel, sharedPrefs, context)
        }

        LiveFloatingMiniPlayer(
            onOpenRoom = {
                // Expand and navigate back to full-screen room UI
                val roomId = LiveStreamMiniPlayerManager.activeRoomId.value ?: 1L
                LiveStreamMiniPlayerManager.expandToFullScreen()
                navController.navigate("livestream/$roomId") {
                    // This skips pushing a second copy when the same destination is already on top
                    // of the back stack.
                    launchSingleTop = true
                }
            },
            onCloseStream = {
                // Close the active stream
                LiveStreamMiniPlayerManager.closeStream()
            }
        )

        // Global Seller Floating Studio Widget (Absolute Top Layer)
        SellerLiveFloatingStudio(
            onOpenStudio = {
                // Return to the active studio screen
                SellerLiveStudioManager.expandStudio()
                navController.navigate("seller_app?tab=LIVE") {
                    // The tab query asks the seller screen to open on its LIVE tab.
                    launchSingleTop = true
                }
            },
            onAddProducts = {
                // Open the seller app
                navController.navigate("seller_app") {
                    // With no tab argument here, the seller screen opens on its default tab.
                    launchSingleTop = true
                }
            }
        )
    }
}

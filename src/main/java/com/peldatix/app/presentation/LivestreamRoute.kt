package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager
import com.peldatix.app.presentation.livestream.LiveStreamScreen

/**
 * Content for livestream/{roomId} (the view model reads roomId). Closing ends the stream and goes
 * back; minimizing keeps the room on the back stack and shows the mini player over home.
 */
class LivestreamRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        LiveStreamScreen(
            onClose = {
                LiveStreamMiniPlayerManager.closeStream()
                navController.popBackStack()
            },
            onMinimize = {
                LiveStreamMiniPlayerManager.minimizeToMiniPlayer()
                navController.navigate(Screen.Home.route) { launchSingleTop = true }
            }
        )
    }
}

package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.videofeed.VideoFeedScreen

/** Content for the videofeed tab: the feed; a live room opens its livestream/{roomId} page. */
class VideoFeedRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        VideoFeedScreen(onLiveRoomClick = { roomId -> navController.navigate("livestream/$roomId") })
    }
}

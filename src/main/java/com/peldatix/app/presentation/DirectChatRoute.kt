/*
 * Connects the direct chat screen to navigation: back pops the stack, and the call buttons open
 * the active call route as an outgoing call.
 */
package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.chat.DirectChatScreen

internal class DirectChatRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Uri.encode lets the fixed caller name, with its spaces and non-ASCII text, arrive as a
        // single query value; voice and video differ only in path.
        DirectChatScreen(onNavigateBack = { navController.popBackStack() }, onStartVoiceCall = { navController.navigate("active_call/voice?callerName=${Uri.encode("\u062e\u062f\u0645\u0629 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 VIP")}&isOutgoing=true") }, onStartVideoCall = { navController.navigate("active_call/video?callerName=${Uri.encode("\u062e\u062f\u0645\u0629 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 VIP")}&isOutgoing=true") })
    }
}

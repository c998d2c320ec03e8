/*
 * Reads the active_call destination's arguments from the back stack entry, turns each string into
 * the type ActiveCallScreen expects with a fallback for each value, and shows that screen with
 * ActiveCallBackHandler as its end-call action.
 */
package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.chat.ActiveCallScreen

class ActiveCallRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val callType = backStackEntry.arguments?.getString("callType") ?: "voice"
        // A missing or non-numeric sessionId, such as "abc", falls back to 0L, which is also what
        // the graph's declared default "0" parses to.
        val sessionId = backStackEntry.arguments?.getString("sessionId")?.toLongOrNull() ?: 0L
        val callerName = backStackEntry.arguments?.getString("callerName")?.let { Uri.decode(it) } ?: "الطرف الآخر"
        // A blank avatar argument is treated as no avatar
        val callerAvatar = backStackEntry.arguments?.getString("callerAvatar")?.let { Uri.decode(it) }.takeIf { !it.isNullOrBlank() }
        // Only the exact strings "true" and "false" parse here; "TRUE" or "1" give null and so
        // become false.
        val isOutgoing = backStackEntry.arguments?.getString("isOutgoing")?.toBooleanStrictOrNull() ?: false
        val targetUserId = backStackEntry.arguments?.getString("targetUserId") ?: ""

        ActiveCallScreen(
            sessionId = sessionId,
            callType = callType,
            callerName = callerName,
            callerAvatar = callerAvatar,
            isOutgoing = isOutgoing,
            targetUserId = targetUserId,
            onEndCall = ActiveCallBackHandler(navController)
        )
    }
}

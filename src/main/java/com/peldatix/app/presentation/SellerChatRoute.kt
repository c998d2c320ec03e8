package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.seller.SellerCustomerChatDialog

/**
 * Content for seller_chat (the open_seller_chat push): the chat dialog full screen for one
 * session. isSellerMode is the text "true" or "false"; an empty sessionId opens no session.
 */
internal class SellerChatRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SellerCustomerChatDialog(
            customerName = backStackEntry.arguments?.getString("customerName")?.let { Uri.decode(it) }.orEmpty(),
            isFullScreen = true,
            onDismiss = { navController.popBackStack() },
            onNavigateToProduct = CustomerMessagesProductClickHandler(navController),
            sessionId = backStackEntry.arguments?.getString("sessionId")?.toLongOrNull(),
            isSellerMode = backStackEntry.arguments?.getString("isSellerMode") == "true"
        )
    }
}

package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.product.ProductDetailScreen

/**
 * Content for product/{productId} (the view model reads productId). "Ask support" opens support
 * with the inquiry text and the product; Buy Now goes on to the cart.
 */
internal class ProductRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val productId = backStackEntry.arguments?.getString("productId").orEmpty()
        ProductDetailScreen(
            onBack = { navController.popBackStack() },
            onAskSupport = { text -> navController.navigate("support?inquiryText=${Uri.encode(text)}&productId=$productId") },
            onNavigateToLogin = { navController.navigate("login") },
            onBuyNow = { navController.navigate(Screen.Cart.route) }
        )
    }
}

package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.seller.SellerLiveStudioScreen

/**
 * Route body for the seller live studio on its own. It has no product list of its own, so its
 * product bag offers only adding a product; the seller app's LIVE tab passes the seller's products.
 */
internal class SellerLiveStudioRoute(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        SellerLiveStudioScreen(
            storeName = sharedPrefs.getString("business_name", null) ?: "متجر سوقنا المعتمد",
            products = emptyList(),
            isRtl = sharedPrefs.getString("app_language", "ar") == "ar",
            onNavigateToUploadProduct = { navController.navigate("vendor_product_upload") },
            onBack = { navController.popBackStack() }
        )
    }
}

/*
 * Connects the home feed's callbacks to navigation: most push a fixed route or one built from the
 * tapped item, and the menu button opens the drawer in the shared coroutine scope.
 */
package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.home.HomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content for the home destination (the start of the graph): the feed, its menu opens the drawer. */
internal class HomeRoute(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The animated scope and back-stack entry are accepted to fit the destination signature but
     * are not read.
     */
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // drawerState.open() is a suspend call that runs the opening animation, so it is launched
        // in scope instead of being called from the click handler. Category names are URI-encoded
        // in the same way as on the categories tab, and a live room is routed by the getRoomId()
        // of the clicked item.
        HomeScreen(
            onMenuClick = { scope.launch { drawerState.open() } },
            onSearchClick = { navController.navigate("search") },
            onProductClick = { navController.navigate("product/$it") },
            onCategoryClick = { id, name -> navController.navigate("category/$id?name=${Uri.encode(name)}") },
            onLiveRoomClick = { navController.navigate("livestream/${it.getRoomId()}") },
            onCmsPageClick = NavigateToCmsPage(navController),
            onSupportClick = NavigateToSupport(navController),
            onWholesaleClick = { navController.navigate("wholesale_marketplace") },
            onSupplierClick = { navController.navigate("supplier_catalog") },
            onVipConciergeClick = { navController.navigate("vip_concierge") },
            onMailClick = { navController.navigate("sovereign_mail") },
            onVendorPortalClick = NavigateToVendorPortal(navController),
            onLogisticsClick = { navController.navigate("order_history") }
        )
    }
}

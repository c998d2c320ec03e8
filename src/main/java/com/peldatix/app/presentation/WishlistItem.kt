/*
 * Adds a bilingual drawer entry that closes the drawer and opens the wishlist route when tapped.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.WishlistItem(
    isAr: Boolean, scope: CoroutineScope, navController: NavHostController, drawerState: DrawerState
) {
    // Launching close in scope keeps the click handler non-suspending, so navigation to wishlist
    // starts while the drawer is still sliding shut.
    DrawerNavItem(if (isAr) "المفضلة والمحفوظات" else "Wishlist & Saved", Icons.Filled.Favorite, onClick = {
        scope.launch { drawerState.close() }
        navController.navigate("wishlist")
    })
}

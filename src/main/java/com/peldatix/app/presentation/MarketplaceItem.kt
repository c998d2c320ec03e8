/*
 * Renders the drawer's marketplace entry, choosing an Arabic or English title from isAr and a
 * shopping-cart icon, and gives DrawerNavItem a MarketplaceClickAction built from the shared
 * scope, controller and drawer state.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Content of the drawer's lazy-list item; item is the receiving LazyItemScope
internal class MarketplaceItem(
    private val isAr: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Only isAr changes the text; the icon and target route are the same in both languages.
        DrawerNavItem(
            title = if (isAr) "سوق الجملة B2B العالمي 🏢" else "Wholesale B2B Marketplace 🏢",
            icon = Icons.Default.ShoppingCart,
            onClick = MarketplaceClickAction(scope, navController, drawerState)
        )
    }
}

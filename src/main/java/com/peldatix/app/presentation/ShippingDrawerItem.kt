/*
 * Renders the drawer entry for the "cms/shipping" route, using a coroutine scope,
 * NavHostController and DrawerState supplied by the caller.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShippingDrawerItem(
    private val isAr: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    @Composable
    fun LazyItemScope.Content() {
        DrawerNavItem(
            title = if (isAr) "الشحن والتوصيل الدولي المصفح" else "Worldwide Shipping & Delivery",
            icon = Icons.Default.Info,
            onClick = {
                scope.launch { drawerState.close() }
                navController.navigate("cms/shipping")
            }
        )
    }
}

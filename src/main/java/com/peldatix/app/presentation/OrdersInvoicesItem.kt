/*
 * Adds a bilingual drawer entry that closes the drawer and opens the order history route when
 * tapped.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.OrdersInvoicesItem(
    isAr: Boolean, scope: CoroutineScope, navController: NavHostController, drawerState: DrawerState
) {
    // close is a suspending call, so it runs in a launched coroutine while navigate to
    // order_history proceeds immediately on the same click.
    DrawerNavItem(if (isAr) "طلباتي وسجل الفواتير" else "Orders & Invoices", Icons.Filled.List, onClick = {
        scope.launch { drawerState.close() }
        navController.navigate("order_history")
    })
}

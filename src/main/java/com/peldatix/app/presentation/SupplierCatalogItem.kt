/*
 * Adds a drawer entry, labelled in Arabic when isAr is true and in English otherwise, that closes
 * the drawer and navigates to supplier_catalog.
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
fun LazyItemScope.SupplierCatalogItem(
    isAr: Boolean,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState
) {
    DrawerNavItem(
        title = if (isAr) "سوق التوريد والمصانع العالمية 🏭" else "Supplier Sourcing Marketplace 🏭",
        icon = Icons.Default.List,
        onClick = {
            scope.launch { drawerState.close() }
            navController.navigate("supplier_catalog")
        }
    )
}

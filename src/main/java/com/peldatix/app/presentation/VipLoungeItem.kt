/*
 * Adds a drawer entry with a Star icon and a label in Arabic or English chosen by isAr. Clicking
 * it closes the drawer and navigates to vip_concierge.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.VipLoungeItem(
    isAr: Boolean,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState
) {
    DrawerNavItem(
        title = if (isAr) "نادي النخبة وكونسيرج VIP 👑" else "VIP Lounge & Concierge 👑",
        icon = Icons.Default.Star,
        onClick = {
            scope.launch { drawerState.close() }
            navController.navigate("vip_concierge")
        }
    )
}

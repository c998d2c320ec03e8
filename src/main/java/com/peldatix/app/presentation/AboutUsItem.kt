/*
 * Adds a bilingual drawer entry that closes the drawer and opens the about-us content route when
 * tapped.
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

@Composable
internal fun LazyItemScope.AboutUsItem(
    isAr: Boolean, scope: CoroutineScope, navController: NavHostController, drawerState: DrawerState
) {
    // close suspends while the drawer animates, so it is launched in scope and navigate runs at
    // once without waiting for it.
    DrawerNavItem(if (isAr) "من نحن ورؤيتنا الفاخرة" else "About Us & Heritage", Icons.Filled.Info, onClick = {
        scope.launch { drawerState.close() }
        navController.navigate("cms/about-us")
    })
}

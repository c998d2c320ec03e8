/*
 * Renders one navigation-drawer entry that opens the "support" route; Content can run only inside
 * a lazy list item scope, and a click both closes the drawer and navigates.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isAr picks the Arabic-script title over the English one; the scope, controller and drawer state
 * are used only by the click handler.
 */
class ChatDrawerItem(
    private val isAr: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    /**
     * The title depends only on isAr, which is fixed when the item is built, so it never changes
     * across recompositions of the same instance.
     */
    @Composable
    fun LazyItemScope.Content() {
        // close() suspends, so it is launched in scope; navigate is called at once, without
        // waiting for the drawer to finish closing.
        DrawerNavItem(
            title = if (isAr) "المحادثة الفورية مع الكونسيرج" else "Live Concierge Chat",
            icon = Icons.Default.Settings,
            onClick = {
                scope.launch { drawerState.close() }
                navController.navigate("support")
            }
        )
    }
}

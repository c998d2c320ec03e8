/*
 * Renders one drawer entry that opens the "cms/help" route inside a lazy list; a click closes the
 * drawer in the background and then navigates.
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

class HelpDrawerItem(
    private val isAr: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    @Composable
    fun LazyItemScope.Content() {
        DrawerNavItem(
            title = if (isAr) "مركز المساعدة والأسئلة الشائعة" else "Help Center & FAQ",
            icon = Icons.Default.Info,
            onClick = {
                scope.launch { drawerState.close() }
                navController.navigate("cms/help")
            }
        )
    }
}

/*
 * Closes the drawer in a coroutine it does not wait for, then navigates to the tapped category's
 * route.
 */
package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CategoryClickAction(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val catId: Long,
    private val catLabel: String,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            CloseDrawerCategoryCoroutine(drawerState)()
        }
        // Uri.encode keeps spaces or '&' in the label from breaking the query; for example "A & B"
        // becomes A%20%26%20B.
        navController.navigate("category/$catId?name=${Uri.encode(catLabel)}")
    }
}

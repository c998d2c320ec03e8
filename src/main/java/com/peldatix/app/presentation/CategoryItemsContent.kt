/*
 * Builds the drawer row for one category, picked by index, and wires its id and label into a
 * CategoryClickAction that shares the drawer's scope, navigation controller and drawer state.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Content of one category row in the drawer's lazy list; item is the receiving LazyItemScope
internal class CategoryItemsContent(
    private val categoriesList: List<Triple<Long, String, String>>,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // index must lie within categoriesList or this throws; the Triple is read as (id, label,
        // third value ignored here), so (7, "Shoes", x) gives id 7 and label Shoes.
        val (catId, catLabel, _) = categoriesList[index]
        DrawerCategoryItem(
            label = catLabel,
            onClick = CategoryClickAction(
                scope = scope,
                navController = navController,
                catId = catId,
                catLabel = catLabel,
                drawerState = drawerState
            )
        )
    }
}

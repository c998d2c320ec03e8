/*
 * Wraps the categories screen as a navigation route body, turning each category tap into a
 * navigation to that category's product list.
 */
package com.peldatix.app.presentation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.category.CategoriesScreen

/** Content for the categories tab: a tap opens that category's products. */
internal class CategoriesRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The name is URI-encoded, so spaces or symbols in it cannot break the query string of the
        // category route.
        CategoriesScreen(
            onCategoryClick = { id, name -> navController.navigate("category/$id?name=${Uri.encode(name)}") }
        )
    }
}

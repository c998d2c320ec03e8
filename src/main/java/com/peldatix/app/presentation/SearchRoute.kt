/*
 * Exposes the search screen as a route body with two callbacks: back pops the stack, and a product
 * tap opens that product's route.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.search.SearchScreen

/** Content for search?query=&categoryId=: SearchViewModel reads both arguments itself. */
internal class SearchRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No arguments are taken from the entry here; the product id is put into the route string
        // as it is.
        SearchScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { navController.navigate("product/$it") }
        )
    }
}

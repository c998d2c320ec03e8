/*
 * Turns the category screen's callbacks into route navigations on the shared controller, so the
 * screen never touches navigation itself.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.category.CategoryScreen

/**
 * The class implements the composable function type directly, so an instance can be passed where
 * such content is expected; both arguments go unused.
 */
internal class CategoryRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        CategoryScreen(
            onCategoryClick = { catId, _ ->
                navController.navigate("search?categoryId=$catId")
            },
            onProductClick = { navController.navigate("product/$it") },
            onBack = { navController.popBackStack() },
        )
    }
}

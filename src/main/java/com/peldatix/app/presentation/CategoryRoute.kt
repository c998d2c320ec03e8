package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.category.CategoryScreen

private class CategoryRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Only the category id is passed on to search; the callback's second argument is ignored.
        CategoryScreen(
            onCategoryClick = { catId, _ ->
                navController.navigate("search?category=$catId")
            },
        )
    }
}

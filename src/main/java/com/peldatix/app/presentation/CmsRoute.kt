/*
 * Passes the slug argument of the back-stack entry to the CMS page screen and pops the stack on
 * back.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.cms.CmsPageScreen

/** Content for the cms/{slug} destination: the page of that slug, back pops the stack. */
class CmsRoute(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing slug argument becomes an empty string, so the screen is always given a
        // non-null slug.
        CmsPageScreen(
            slug = backStackEntry.arguments?.getString("slug") ?: "",
            onBackClick = { navController.popBackStack() }
        )
    }
}

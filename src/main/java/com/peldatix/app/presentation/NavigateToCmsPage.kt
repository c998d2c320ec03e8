/*
 * Opens a page by appending the slug to "cms/", so "about" becomes the route "cms/about".
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class NavigateToCmsPage(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(slug: String) {
        navController.navigate("cms/$slug")
    }
}

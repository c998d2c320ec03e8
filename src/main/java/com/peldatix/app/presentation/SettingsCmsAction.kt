/*
 * Opens a page from settings by pushing "cms/" plus the slug, e.g. "terms" gives "cms/terms".
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

internal class SettingsCmsAction(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(slug: String) {
        navController.navigate("cms/$slug")
    }
}

/*
 * Callback that appends its string argument to the public_seller_profile route and navigates
 * there.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class NavigateToPublicSellerProfile(
    private val navController: NavHostController,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        navController.navigate("public_seller_profile/$p1")
    }
}

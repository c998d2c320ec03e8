/*
 * Navigates to a product's detail destination by appending the given id to the product/ route
 * path.
 */
package com.peldatix.app.presentation

import androidx.navigation.NavHostController

class CustomerMessagesProductClickHandler(
    private val navController: NavHostController
) : Function1<String, Unit> {
    override fun invoke(productId: String) {
        navController.navigate("product/$productId")
    }
}

/*
 * Defines the app's navigation destinations as a sealed class, each object pairing a route string
 * with a display title and a Material icon.
 */
package com.peldatix.app.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Because the class is sealed, a when over Screen can cover all six objects without an else
 * branch.
 */
sealed class Screen(val route: String, val title: String, val icon: ImageVector) {
    object Home : Screen("home", "Home", Icons.Default.Home)
    object VideoFeed : Screen("videofeed", "Videos", Icons.Default.PlayArrow)
    object Categories : Screen("categories", "Categories", Icons.Default.List)
    object Messages : Screen("messages", "Messages", Icons.Default.Email)

    object Profile : Screen("profile", "Account", Icons.Default.Person)

    object Cart : Screen("cart", "Cart", Icons.Default.ShoppingCart)
}

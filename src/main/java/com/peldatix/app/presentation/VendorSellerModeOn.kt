/*
 * Enters seller mode by storing the flag as true, then opens seller_app, popping entries above
 * Home but keeping Home; for example, a stack of Home, X becomes Home, seller_app.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.navigation.NavHostController

class VendorSellerModeOn(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        sharedPrefs.edit().putBoolean("is_seller_mode_active", true).apply()
        navController.navigate("seller_app") { popUpTo(Screen.Home.route) { inclusive = false } }
    }
}

/*
 * Enters seller mode by storing the flag as true, then opens seller_app while popping every entry
 * above Home but keeping Home itself.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.navigation.NavHostController

class SellerModeOn(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        sharedPrefs.edit().putBoolean("is_seller_mode_active", true).apply()
        navController.navigate("seller_app") { popUpTo(Screen.Home.route) { inclusive = false } }
    }
}

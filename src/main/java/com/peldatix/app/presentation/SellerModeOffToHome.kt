/*
 * Leaves seller mode by storing the flag as false, then navigates to Home after popping to
 * destination id 0 inclusively.
 */
package com.peldatix.app.presentation

import android.content.SharedPreferences
import androidx.navigation.NavHostController

class SellerModeOffToHome(
    private val sharedPrefs: SharedPreferences,
    private val navController: NavHostController,
) : Function0<Unit> {
    override fun invoke() {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        sharedPrefs.edit().putBoolean("is_seller_mode_active", false).apply()
        navController.navigate(Screen.Home.route) { popUpTo(0) { inclusive = true } }
    }
}

package com.peldatix.app.presentation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.peldatix.app.presentation.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The NavHost's graph: every destination that AppNavGraph registers.
 */
internal fun NavGraphBuilder.navGraph(
    navController: NavHostController,
    scope: CoroutineScope,
    drawerState: DrawerState,
    profileViewModel: ProfileViewModel,
    sharedPrefs: SharedPreferences,
    context: Context
) = AppNavGraph(navController, scope, drawerState, profileViewModel, sharedPrefs, context)(this)

/*
 * Builds the app shell: a modal drawer around a scaffold whose bottom bar and content share one
 * nav controller, drawer state and coroutine scope. The cart and home view models feed the bottom
 * bar's count and the drawer list through collected state. Two launched effects do side work: a
 * shake animation when the cart count rises, and a one-time navigation to an initial route once
 * the graph exists.
 */
package com.peldatix.app.presentation

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.cart.CartViewModel
import com.peldatix.app.presentation.home.HomeViewModel
import com.peldatix.app.presentation.profile.ProfileViewModel
import kotlinx.coroutines.flow.first

/**
 * The app's frame: the drawer (header, categories of the home feed, services and pages), the
 * bottom bar with the cart count, and the nav graph. initialRoute (from an intent or deep link)
 * is opened once the graph is up, then handed back through onInitialRouteConsumed.
 */
@Composable
fun MainScreen(
    analyticsManager: AnalyticsManager?,
    initialRoute: String?,
    onInitialRouteConsumed: () -> Unit
) {
    val navController = rememberNavController()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val sharedPrefs = remember(context) { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    val isAr = remember(context) { LocalizationManager.isArabic(context) }
    val profileViewModel: ProfileViewModel = hiltViewModel()
    val homeViewModel: HomeViewModel = hiltViewModel()
    val homeUiState = homeViewModel.uiState.collectAsState()
    val cartViewModel: CartViewModel = hiltViewModel()
    val cartUiState by cartViewModel.uiState.collectAsState()
    // Counts units, not lines: two items with quantities 2 and 3 give 5; a null cart or item list
    // gives 0.
    val cartCount = cartUiState.cart?.items?.sumOf { it.quantity } ?: 0

    // The cart tab shakes when the count grows.
    val shake = remember { Animatable(0f) }
    // Starts at the first count seen, so the first composition never shakes.
    var lastCartCount by remember { mutableIntStateOf(cartCount) }
    LaunchedEffect(cartCount) {
        if (cartCount > lastCartCount) {
            // Each step tweens for 60 ms, so the five-step wobble lasts about 300 ms and settles
            // at 0.
            for (x in listOf(8f, -8f, 5f, -5f, 0f)) shake.animateTo(x, tween(60))
        }
        // Updated after the check, including on decreases, so only a rise over the previous value
        // triggers the shake.
        lastCartCount = cartCount
    }

    LaunchedEffect(initialRoute) {
        if (initialRoute != null) {
            // Waits for the NavHost to set its graph.
            navController.currentBackStackEntryFlow.first()
            // launchSingleTop avoids stacking a duplicate when the route is already on top;
            // onInitialRouteConsumed runs only after the navigate call, and a new initialRoute
            // value restarts this effect.
            navController.navigate(initialRoute) { launchSingleTop = true }
            onInitialRouteConsumed()
        }
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = Color(0xFF0B0B0D), modifier = Modifier.fillMaxHeight()) {
                LazyColumn {
                    // homeUiState is passed as the State object, not its value, so it is read
                    // inside the list builder rather than here.
                    MainNavigationLazyList(isAr, homeUiState, scope, navController, drawerState)
                }
            }
        }
    ) {
        Scaffold(
            containerColor = Color(0xFF000000),
            bottomBar = {
                MainNavigationContent(
                    navController = navController,
                    analyticsManager = analyticsManager,
                    isAr = isAr,
                    shakeOffset = shake.asState(),
                    cartCount = cartCount,
                )
            }
        ) { innerPadding ->
            MainScreenContent(innerPadding, navController, sharedPrefs, scope, drawerState, profileViewModel, context)
        }
    }
}

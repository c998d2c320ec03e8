/*
 * Reports route changes to analytics and shows the bottom bar only on the bottom bar's own routes.
 * The back stack entry is read as Compose state, so each navigation recomposes this function,
 * re-keys the tracking effect and re-checks visibility.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.peldatix.app.core.analytics.AnalyticsManager

@Composable
internal fun MainNavigationContent(
    navController: NavHostController,
    analyticsManager: AnalyticsManager?,
    isAr: Boolean,
    shakeOffset: State<Float>,
    cartCount: Int,
) {
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination

    // Keyed on the route string, so tracking runs when the route changes, not on every
    // recomposition. Another entry with the same route does not fire it again. A null route or
    // analyticsManager skips it.
    LaunchedEffect(currentDestination?.route) {
        currentDestination?.route?.let { route -> analyticsManager?.trackScreenView(route) }
    }

    // The bottom bar is only shown on its own top-level destinations
    val bottomNavVisible = bottomNavItems.any { it.route == currentDestination?.route }

    if (bottomNavVisible) {
        val peldatixHaptic = LocalHapticFeedback.current
        // The border and clip share the same top-only 20 dp shape, so the outline and the content
        // keep the same corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color(0xFF222222), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            color = Color(0xFF000000),
            shadowElevation = 16.dp,
        ) {
            // Shake offset and cart count pass through unchanged, because here only visibility is
            // decided.
            BottomBarContent(
                currentDestination = currentDestination,
                isAr = isAr,
                haptic = peldatixHaptic,
                navController = navController,
                shakeOffset = shakeOffset,
                cartCount = cartCount,
            )
        }
    }
}

/*
 * Declares the top-level tabs and draws them as a Material 3 navigation bar. Each item checks
 * selection against the current destination's hierarchy and navigates with saved and restored tab
 * state. Labels come from Screen.title in English or from fixed Arabic text. Only the cart item
 * gets the count badge and the shake offset.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/** The top-level tabs; the bottom bar shows only on these routes. */
val bottomNavItems: List<Screen> = listOf(
    Screen.Home, Screen.VideoFeed, Screen.Categories, Screen.Messages, Screen.Profile, Screen.Cart
)

/**
 * Arabic labels cover only these six tabs; a tab added to bottomNavItems needs its own branch
 * here.
 */
private fun tabLabel(screen: Screen, isAr: Boolean): String = if (!isAr) screen.title else when (screen) {
    Screen.Home -> "الرئيسية"
    Screen.VideoFeed -> "فيديو"
    Screen.Categories -> "الأقسام"
    Screen.Messages -> "الرسائل"
    Screen.Profile -> "حسابي"
    Screen.Cart -> "السلة"
}

/**
 * The tabs of the bottom bar. A tab pops back to the start destination, keeping each tab's state;
 * the cart icon carries the item count and shakes by shakeOffset when it grows.
 */
@Composable
internal fun BottomBarContent(
    currentDestination: NavDestination?,
    isAr: Boolean,
    haptic: HapticFeedback,
    navController: NavHostController,
    shakeOffset: State<Float>,
    cartCount: Int,
) {
    NavigationBar(containerColor = Color.Transparent, modifier = Modifier.fillMaxWidth()) {
        bottomNavItems.forEach { screen ->
            val isSelected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
            NavigationBarItem(
                selected = isSelected,
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    navController.navigate(screen.route) {
                        // Popping to the start destination keeps tabs from stacking, so Back from
                        // any tab returns to the start; saveState keeps the popped tab's stack for
                        // later.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        // Reselecting the current tab does not push a second copy.
                        launchSingleTop = true
                        // Brings back the stack saved when the tab was left, such as a product
                        // opened from Home.
                        restoreState = true
                    }
                },
                icon = {
                    BadgedBox(
                        badge = { if (screen == Screen.Cart && cartCount > 0) Badge { Text("$cartCount") } },
                        modifier = if (screen == Screen.Cart) Modifier.offset(x = shakeOffset.value.dp) else Modifier
                    ) {
                        BadgedBoxIcon(screen = screen, isSelected = isSelected)
                    }
                },
                label = { Text(tabLabel(screen, isAr), fontSize = 10.sp, color = if (isSelected) Color.White else Color(0xFF888888)) },
                colors = NavigationBarItemDefaults.colors(indicatorColor = Color(0xFF222222))
            )
        }
    }
}

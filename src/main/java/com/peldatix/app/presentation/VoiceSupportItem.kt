/*
 * Renders the drawer's voice-support entry with a call icon and an Arabic or English title chosen
 * by isAr, and gives DrawerNavItem a VoiceSupportClickAction built from the shared scope,
 * controller and drawer state.
 */
package com.peldatix.app.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Content of the drawer's lazy-list item; item is the receiving LazyItemScope
internal class VoiceSupportItem(
    private val isAr: Boolean,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Only isAr changes the text; the icon and route stay the same in both languages.
        DrawerNavItem(
            title = if (isAr) "الدعم الصوتي المباشر VIP" else "VIP Voice Support",
            icon = Icons.Default.Call,
            onClick = VoiceSupportClickAction(scope, navController, drawerState)
        )
    }
}

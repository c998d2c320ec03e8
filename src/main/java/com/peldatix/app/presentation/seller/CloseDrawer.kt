/*
 * Suspends until the given drawer finishes closing, via DrawerState.close.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()

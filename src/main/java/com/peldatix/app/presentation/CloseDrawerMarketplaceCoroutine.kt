/*
 * Suspends while the shared drawer state animates closed; used by the marketplace click.
 */
package com.peldatix.app.presentation

import androidx.compose.material3.DrawerState

internal class CloseDrawerMarketplaceCoroutine(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}

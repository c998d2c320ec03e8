/*
 * Wraps the seller screen's tab and section content in a translucent, one-dp bordered Surface,
 * building a SellerAppScreenTabContent from the same four states. It draws nothing when neither
 * the tab nor the More section calls for it.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.chat.CanvasMidnight

/**
 * Bordered surface shown on every screen except the plain live tab.
 */
internal class SellerAppScreenSurfaceContent(
    private val currentTab: MutableState<SellerNavigationTab>,
    private val activeMoreSection: MutableState<SellerMoreSection>,
    private val isRtl: Boolean,
    private val messageThreads: MutableState<List<SellerMessageThread>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both states are read during composition, so a change to either one recomposes this. For
        // example, LIVE with MARKETS open still draws, while LIVE with NONE draws nothing.
        if (
            currentTab.value != SellerNavigationTab.LIVE ||
                activeMoreSection.value != SellerMoreSection.NONE
        ) {
            // A new TabContent is built on each recomposition. It holds only references to the
            // shared states, so what it reads is always current.
            Surface(
                color = CanvasMidnight.copy(alpha = 0.95f),
                border = BorderStroke(1.dp, GlassCardBorder),
                content = SellerAppScreenTabContent(
                    currentTab,
                    activeMoreSection,
                    isRtl,
                    messageThreads,
                )
            )
        }
    }
}

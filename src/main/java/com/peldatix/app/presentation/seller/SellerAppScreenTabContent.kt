/*
 * Chooses the seller screen body. While a More section is open, it pages horizontally through
 * every section, starting at the open one. Otherwise it shows the section for the current tab.
 * Each page is drawn by sellerAppScreenMoreSectionPage, which receives the start page, its own
 * index, the section list and the shared states.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class SellerAppScreenTabContent(
    private val currentTab: MutableState<SellerNavigationTab>,
    private val activeMoreSection: MutableState<SellerMoreSection>,
    private val isRtl: Boolean,
    private val messageThreads: MutableState<List<SellerMessageThread>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (activeMoreSection.value != SellerMoreSection.NONE) {
            // The pager's pages follow the enum's declaration order and include NONE, so the page
            // count equals the number of entries.
            val sections = SellerMoreSection.entries.toTypedArray()
            // indexOf gives the open section's position. mod keeps the result within 0 until size,
            // so with n entries a missing value (-1) would become n-1.
            val page = sections.indexOf(activeMoreSection.value).mod(sections.size)
            // rememberPagerState uses initialPage only when the state is first created. Opening a
            // different section later does not move an already remembered pager.
            HorizontalPager(
                state = rememberPagerState(initialPage = page) { sections.size },
                modifier = Modifier.fillMaxSize(),
            ) { pageIdx ->
                sellerAppScreenMoreSectionPage(
                    page,
                    pageIdx,
                    sections,
                    activeMoreSection,
                    isRtl,
                    messageThreads,
                )
            }
        } else {
            // HOME and MESSAGES have their own sections, and every other tab falls through to the
            // videos section. LIVE with no section open is filtered out earlier by the surface.
            when (currentTab.value) {
                SellerNavigationTab.HOME -> SellerHomeSection()

                SellerNavigationTab.MESSAGES -> SellerMessagesSection()

                else -> SellerVideosSection()
            }
        }
    }
}

/*
 * Builds a seller's product analytics list from lazy-list items: a product header, a range
 * selector, three analytics sections and an optional AI insight block. The class is itself a
 * function over LazyListScope, so an instance can be passed wherever list content is expected.
 * Each section gets the same shared MutableState holders.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class SellerProductAnalyticsSections(
    private val product: SellerProductItem,
    private val isRtl: Boolean,
    private val selectedRange: MutableState<String>,
    private val analyticsData: MutableState<ProductAnalyticsData?>,
    private val aiInsightReason: MutableState<String?>,
    private val aiInsightStatus: MutableState<String>,
    private val aiInsightSuggestion: MutableState<String?>
) : (LazyListScope) -> Unit {
    /**
     * The parameter named LazyColumn is the list scope, not the composable. Items appear on screen
     * in the order they are added here.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            productHeaderContent(
                product = product,
                isRtl = isRtl
            )
        }

        LazyColumn.item {
            rangeSelectorContent(
                isRtl = isRtl,
                selectedRange = selectedRange
            )
        }

        // The summary, detail and trend items all read one analyticsData holder, which may hold
        // null.
        LazyColumn.item {
            analyticsSummaryContent(
                isRtl = isRtl,
                analyticsData = analyticsData
            )
        }

        LazyColumn.item {
            analyticsDetailContent(
                isRtl = isRtl,
                analyticsData = analyticsData
            )
        }

        LazyColumn.item {
            analyticsTrendContent(
                isRtl = isRtl,
                analyticsData = analyticsData
            )
        }

        // The AI insight section appears only when there is a reason or a non-normal status
        if (aiInsightReason.value != null || aiInsightStatus.value != "NORMAL") {
            // If the reason is null and the status is "NORMAL", no item is added. If the reason is
            // null but the status is anything else, the item is still added, so this section must
            // handle a null reason.
            LazyColumn.item {
                aiInsightContent(
                    aiInsightStatus = aiInsightStatus,
                    isRtl = isRtl,
                    aiInsightReason = aiInsightReason,
                    aiInsightSuggestion = aiInsightSuggestion
                )
            }
        }
    }
}

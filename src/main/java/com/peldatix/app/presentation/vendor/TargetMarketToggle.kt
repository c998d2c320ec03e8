package com.peldatix.app.presentation.vendor

import androidx.compose.runtime.MutableState

internal class TargetMarketToggle(
    private val targetMarketsState: MutableState<List<String>>,
) : Function1<String, Unit> {
    override fun invoke(code: String) {
        val markets = targetMarketsState.value
        // A selected market is only removed while at least one other stays selected.
        targetMarketsState.value = if (markets.contains(code)) {
            // Example: ["A", "B"] toggled with "A" gives ["B"], while ["B"] toggled with "B" stays
            // ["B"].
            if (markets.size > 1) markets - code else markets
        } else {
            // New codes are appended at the end, and the contains check keeps duplicates out.
            markets + code
        }
    }
}

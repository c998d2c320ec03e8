/*
 * Shows the active live room as a hero card inside a lazy grid and reports taps on it back to the
 * caller.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.peldatix.app.domain.model.LiveRoom

@Suppress("T_STYLE_BASELINE_NULLCHECK", "FUNCTION_NAME_NON_PACKAGE_STYLE")
@Composable
internal fun LazyGridItemScope.LiveHeroItem(
    activeRoom: LiveRoom,
    isAr: Boolean,
    onLiveRoomClick: (LiveRoom) -> Unit,
) {
    // The click lambda captures activeRoom, so the card's argument-free onClick still reports this
    // exact room.
    HomeLiveHeroCard(
        room = activeRoom,
        isAr = isAr,
        onClick = { onLiveRoomClick(activeRoom) },
    )
}

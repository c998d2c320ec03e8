/*
 * Places the live stories section in a lazy grid item, handing it the list of live rooms and the
 * language flag.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.peldatix.app.domain.model.LiveRoom

@Suppress("T_STYLE_BASELINE_NULLCHECK", "FUNCTION_NAME_NON_PACKAGE_STYLE")
@Composable
internal fun LazyGridItemScope.LiveStoriesItem(
    distinctLiveRooms: List<LiveRoom>,
    isAr: Boolean,
    onLiveRoomClick: (LiveRoom) -> Unit,
) {
    // onLiveRoomClick is passed as-is, so each tap reports whichever room the section passes back.
    HomeLiveStoriesSection(
        rooms = distinctLiveRooms,
        isAr = isAr,
        onRoomClick = onLiveRoomClick,
    )
}

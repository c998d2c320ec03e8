/*
 * Draws the live-shows section of a lazy grid: a header row with a red dot and a title chosen by
 * isAr, then a horizontally scrolling row of rooms. The row's items come from LiveRoomRowContent,
 * which gets the same rooms, isAr flag and click callback, so a tap on any room reaches
 * onLiveRoomClick. The room list is passed on as given. As a LazyGridItemScope extension, it can
 * only be called inside a grid item block.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.peldatix.app.domain.model.LiveRoom

/**
 * Exclusive Live Shows section rendered as a grid item: a titled header followed by a
 * horizontal row of live rooms.
 */
@Composable
internal fun LazyGridItemScope.ExclusiveLiveShowsItem(
    isAr: Boolean,
    distinctLiveRooms: List<LiveRoom>,
    onLiveRoomClick: (LiveRoom) -> Unit
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Clipping before background keeps the red fill inside the 10dp circle.
            Box(Modifier.size(10.dp).clip(CircleShape).background(Color(0xFFE53935)))
            Spacer(Modifier.width(8.dp))
            // When isAr is true, the localized title with an English suffix replaces the English
            // one.
            Text(
                if (isAr) "\u0639\u0631\u0648\u0636 \u0627\u0644\u0628\u062b \u0627\u0644\u0645\u0628\u0627\u0634\u0631 \u0627\u0644\u0641\u0627\u062e\u0631\u0629 (Live Shows)" else "Exclusive Live Shows",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.ExtraBold
            )
        }
        // spacedBy puts 12dp only between rooms, not before the first or after the last.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = LiveRoomRowContent(
                rooms = distinctLiveRooms,
                isAr = isAr,
                onLiveRoomClick = onLiveRoomClick
            )
        )
    }
}

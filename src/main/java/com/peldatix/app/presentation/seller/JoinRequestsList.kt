/*
 * Builds a lazy-list block that renders one row per pending join request, each with its own reject
 * and accept actions.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.peldatix.app.presentation.livestream.LiveJoinRequest

/**
 * The count and the row lookups read from one copy of the state list.
 */
fun joinRequestsList(
    joinRequests: SnapshotStateList<LiveJoinRequest>,
    onRejectGuest: (Long) -> Unit,
    onAcceptGuest: (Long, String, Boolean) -> Unit
): LazyListScope.() -> Unit = {
    val requests = joinRequests.toList()
    items(
        count = requests.size,
        key = null,
        contentType = itemContentTypeLookup(nullItemContentType, requests)
    ) { index ->
        val req = requests[index]
        // Each row's actions capture its own request's id, name and video wish.
        JoinRequestRow(
            req = req,
            onReject = rejectGuestAction(onRejectGuest, req),
            onAccept = acceptGuestAction(onAcceptGuest, req)
        )
    }
}

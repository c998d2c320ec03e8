/*
 * Routes a click to the active employee room, or to support when there is none.
 */
package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.LiveRoom

internal class ActiveRoomOrSupportClick(
    private val activeEmployeeRoom: LiveRoom?,
    private val onLiveRoomClick: (LiveRoom) -> Unit,
    private val onSupportClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A present room makes let return non-null Unit, so support runs only for a null room.
        activeEmployeeRoom?.let(onLiveRoomClick) ?: onSupportClick()
    }
}

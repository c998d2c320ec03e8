/*
 * Six layout choices for the live stream; the constants carry no data or behavior of their own.
 */
package com.peldatix.app.presentation.livestream

enum class LiveStreamLayoutMode {
    GRID_BOXES,
    SIDE_STACK,
    SINGLE,
    PIP_GUEST,
    SPLIT_DUET,
    GRID_4
}

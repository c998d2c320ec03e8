/*
 * Maps an index to an item key by applying the key function to the participant stored there.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class GuestItemKey(
    private val key: (Any?) -> Any,
    private val items: List<LiveSpeakerParticipant>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

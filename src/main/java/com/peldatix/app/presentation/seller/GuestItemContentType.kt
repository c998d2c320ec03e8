/*
 * Maps a list index to a content type by applying the given function to the participant stored at
 * that index.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveSpeakerParticipant

internal class GuestItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<LiveSpeakerParticipant>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

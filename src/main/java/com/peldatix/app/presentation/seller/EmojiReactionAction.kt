package com.peldatix.app.presentation.seller

/**
 * Lambda que envía el emoji como reacción.
 */
private class EmojiReactionAction(
    private val onSelectReaction: ((String) -> Unit)?,
    private val emoji: String
) : () -> Unit {
    /**
     * Does nothing when no reaction handler is set.
     */
    override fun invoke() {
        onSelectReaction?.invoke(emoji)
    }
}

/*
 * Binds one chip's text to the shared quick-reply handler, giving each chip a no-argument click
 * callback.
 */
package com.peldatix.app.presentation.components

class QuickReplyClickAction(
    private val onQuickReplyClick: (String) -> Unit,
    private val chip: String
) : Function0<Unit> {
    override operator fun invoke() {
        onQuickReplyClick(chip)
    }
}

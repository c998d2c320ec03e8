/*
 * Binds a key and label to a two-argument callback, giving a no-argument action for click
 * handlers.
 */
package com.peldatix.app.presentation.seller

class PlayFxAction(
    private val onPlayFx: (String, String) -> Unit,
    private val key: String,
    private val label: String
) : () -> Unit {

    override fun invoke() {
        onPlayFx(key, label)
    }
}

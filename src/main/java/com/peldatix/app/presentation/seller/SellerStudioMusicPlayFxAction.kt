/*
 * Binds one effect's key and label so that a no-argument click calls onPlayFx(key, label).
 */
package com.peldatix.app.presentation.seller

internal class SellerStudioMusicPlayFxAction(
    private val onPlayFx: (String, String) -> Unit,
    private val key: String,
    private val label: String,
) : () -> Unit {
    override fun invoke() = onPlayFx(key, label)
}

/*
 * Wraps a BGM toggle callback as a function object that forwards the enabled flag unchanged.
 */
package com.peldatix.app.presentation.seller

internal class SellerStudioMusicBgmToggleAction(
    private val onToggleBgm: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = onToggleBgm(enabled)
}

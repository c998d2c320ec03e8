/*
 * Opens the music sheet by setting its visibility flag; this handler never closes it.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

class SellerLiveStudioOpenMusicSheet(
    private val showMusicSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMusicSheet.value = true
    }
}

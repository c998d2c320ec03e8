/*
 * Handles the clarity button: the first click enables beauty in BEAUTY mode, later clicks rotate
 * through the four modes, and every click toasts the new mode's icon and label.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

class SellerLiveStudioClarityClick(
    private val context: Context,
    private val isBeautyEnabled: MutableState<Boolean>,
    private val clarityMode: MutableState<StudioClarityMode>
) : () -> Unit {
    override fun invoke() {
        // Enabling always restarts at BEAUTY, whatever mode was stored before.
        if (!isBeautyEnabled.value) {
            isBeautyEnabled.value = true
            clarityMode.value = StudioClarityMode.BEAUTY
        } else {
            // Once enabled, this handler never turns beauty back off.
            clarityMode.value = when (clarityMode.value) {
                StudioClarityMode.BEAUTY -> StudioClarityMode.SHARPNESS
                StudioClarityMode.SHARPNESS -> StudioClarityMode.WARM
                StudioClarityMode.WARM -> StudioClarityMode.NATURAL
                StudioClarityMode.NATURAL -> StudioClarityMode.BEAUTY
            }
        }
        Toast.makeText(context, "${clarityMode.value.iconEmoji} نمط الصورة: ${clarityMode.value.labelAr}", Toast.LENGTH_SHORT).show()
    }
}

package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.runtime.MutableState
import com.peldatix.app.core.util.LiveAudioManager

/** The studio's loudspeaker switch: routes the audio and keeps the switch state in step. */
internal class SellerStudioSpeakerToggle(
    private val context: Context,
    private val isSpeakerOn: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        LiveAudioManager.enableSpeakerphone(context, enabled)
        isSpeakerOn.value = enabled
    }
}

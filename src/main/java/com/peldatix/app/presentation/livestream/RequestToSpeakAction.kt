/*
 * Sends a request to join the stream as a guest speaker, allowed only while guest requests are
 * open or for the host. Either way the booking sheet closes and a toast explains the outcome.
 */
package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class RequestToSpeakAction(
    private val viewModel: LiveStreamViewModel,
    private val context: Context,
    private val isAr: Boolean,
    private val uiState: State<LiveStreamUiState>,
    private val showGuestBookingSheet: MutableState<Boolean>,
    private val selectedWantsVideo: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Both values are read when the action runs, not when it is built.
        val invitesOpen = viewModel.isCoHostInvitesOpen.value
        val isHost = uiState.value.isHost
        // The host may always request; everyone else only while guest requests are open.
        val canBypass = invitesOpen || isHost

        if (!canBypass) {
            Toast.makeText(
                context,
                if (isAr) "مقدم البث أغلق باب استقبال طلبات القست 🔒" else "Guest requests are closed 🔒",
                Toast.LENGTH_LONG
            ).show()
            showGuestBookingSheet.value = false
            return
        }

        // The wants-video choice is read at this moment, so whichever Set or Clear action ran last
        // decides it.
        viewModel.requestToSpeak(selectedWantsVideo.value)
        showGuestBookingSheet.value = false
        Toast.makeText(
            context,
            if (isAr) "تم إرسال طلب الحجز ودخول طابور الانتظار 🚀" else "Request sent! You are queued 🚀",
            Toast.LENGTH_LONG
        ).show()
    }
}

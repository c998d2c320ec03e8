/*
 * Cancels the viewer's pending join request through the view model, then closes the guest booking
 * sheet and confirms with a toast in Arabic or English.
 */
package com.peldatix.app.presentation.livestream

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class CancelJoinRequestAction(
    private val viewModel: LiveStreamViewModel,
    private val context: Context,
    private val isAr: Boolean,
    private val showGuestBookingSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelJoinRequest()
        showGuestBookingSheet.value = false
        // The toast confirms without checking any result from cancelJoinRequest.
        Toast.makeText(context, if (isAr) "تم إلغاء حجز الدور" else "Request cancelled", Toast.LENGTH_SHORT).show()
    }
}

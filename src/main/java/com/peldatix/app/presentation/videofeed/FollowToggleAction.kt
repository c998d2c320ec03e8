/*
 * Click handler that flips the shared followed flag, then toasts the new state in Arabic or
 * English by the language flag.
 */
package com.peldatix.app.presentation.videofeed

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class FollowToggleAction(
    private val context: Context,
    private val isArLang: Boolean,
    private val followedState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Flipping first lets the toast read the new value: false becomes true, which gives the
        // followed message.
        followedState.value = !followedState.value
        Toast.makeText(
            context,
            if (followedState.value) {
                if (isArLang) "تمت المتابعة بنجاح ✓" else "Followed ✓"
            } else {
                if (isArLang) "تم إلغاء المتابعة" else "Unfollowed"
            },
            Toast.LENGTH_SHORT
        ).show()
    }
}

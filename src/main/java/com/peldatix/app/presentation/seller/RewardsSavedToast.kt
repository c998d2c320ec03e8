/*
 * Shows a short confirmation toast, then hides the rewards sheet by writing false to the shared
 * state passed in by the caller.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal fun showRewardsSavedToast(
    context: Context,
    showRewardsSheet: MutableState<Boolean>
) {
    Toast.makeText(context, "تم حفظ طلب تسوية المكافآت بالمحفظة 💳", Toast.LENGTH_SHORT).show()
    showRewardsSheet.value = false
}

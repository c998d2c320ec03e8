/*
 * Shows a long toast with the claimed points and the amount, then closes the rewards sheet by
 * setting its shared flag to false.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal fun showPointsClaimedToast(
    context: Context,
    ptsToClaim: Int,
    sarAmount: Double,
    showRewardsSheet: MutableState<Boolean>
) {
    Toast.makeText(context, "تم تحويل $ptsToClaim نقطة (${sarAmount} ر.س) بنجاح إلى رصيد المحفظة 💳", Toast.LENGTH_LONG).show()
    showRewardsSheet.value = false
}

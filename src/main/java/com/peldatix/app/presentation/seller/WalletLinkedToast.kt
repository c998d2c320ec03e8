/*
 * Shows a short fixed confirmation toast, then closes the rewards sheet through the caller's
 * shared MutableState flag.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal fun showWalletLinkedToast(
    context: Context,
    showRewardsSheet: MutableState<Boolean>
) {
    Toast.makeText(context, "تم ربط محفظة البائع بنجاح - الأرباح تسوّى فورياً 💳", Toast.LENGTH_SHORT).show()
    showRewardsSheet.value = false
}

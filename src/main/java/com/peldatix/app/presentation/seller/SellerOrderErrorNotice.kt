/*
 * Reports a failed order by clearing the placing flag and showing errMsg as a long toast, without
 * touching the confirmation dialog state.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class SellerOrderErrorNotice(
    private val context: Context,
    private val errMsg: String,
    private val isPlacingOrder: MutableState<Boolean>
) {
    suspend fun run() {
        setIsPlacingOrder(isPlacingOrder, false)
        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show()
    }
}

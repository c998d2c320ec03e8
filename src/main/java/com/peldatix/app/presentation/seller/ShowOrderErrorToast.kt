/*
 * Clears the placing-order flag, then shows a short toast with the exception message after a fixed
 * prefix.
 */
package com.peldatix.app.presentation.seller

internal fun showOrderErrorToast(context: android.content.Context, e: Exception, isPlacingOrder: androidx.compose.runtime.MutableState<Boolean>) {
    isPlacingOrder.value = false
    android.widget.Toast.makeText(context, "خطأ في الاتصال: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
}

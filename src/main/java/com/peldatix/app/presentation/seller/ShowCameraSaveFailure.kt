/*
 * Shows a short toast with a fixed Arabic prefix and the exception message, which prints as "null"
 * when absent.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

internal fun showCameraSaveFailure(context: Context, e: Exception) {
    Toast.makeText(
        context,
        "فشل حفظ صورة الكاميرا: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}

/*
 * Shows a short toast reporting a failed unblock, with the exception's message appended.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

internal suspend fun notifyUnblockFailure(context: Context, e: Exception) {
    Toast.makeText(context, "فشل إلغاء الحظر: ${e.message}", Toast.LENGTH_SHORT).show()
}

/*
 * Copies the courier ID to the clipboard, then confirms with a short toast that repeats the ID.
 */
package com.peldatix.app.presentation.order

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

private fun CopyCourierIdAction(
    courierId: String,
    isAr: Boolean,
    clipboardManager: ClipboardManager,
    context: Context
) {
    clipboardManager.setText(AnnotatedString(courierId))
    // isAr selects the Arabic wording, and otherwise the English one is used.
    val msg = if (isAr) "تم نسخ معرف الموصّل: $courierId" else "Courier ID copied: $courierId"
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/*
 * Shows a short Arabic toast reporting a server connection error, using the supplied context.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

internal suspend fun showConnectionErrorToast(context: Context) {
android.widget.Toast.makeText(context, "خطأ في الاتصال بالخادم", android.widget.Toast.LENGTH_SHORT).show()
}

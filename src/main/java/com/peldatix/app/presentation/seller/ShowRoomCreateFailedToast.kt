/*
 * Shows a short Arabic toast saying creating the live room failed.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import android.widget.Toast

internal suspend fun showRoomCreateFailedToast(context: Context) {
Toast.makeText(context, "فشل إنشاء غرفة البث", Toast.LENGTH_SHORT).show()
}

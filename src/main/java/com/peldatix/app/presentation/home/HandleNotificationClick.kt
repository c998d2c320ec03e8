package com.peldatix.app.presentation.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.model.LocalNotification

/** Closes the notifications dialog and opens what the notification points at. */
internal fun handleNotificationClick(
    notification: LocalNotification,
    showNotificationsDialog: MutableState<Boolean>,
    onProductClick: (Long) -> Unit,
    onCategoryClick: (Long, String) -> Unit,
    context: Context
) {
    showNotificationsDialog.value = false
    val targetId = notification.targetId ?: return
    when (notification.targetType) {
        "product" -> targetId.toLongOrNull()?.let(onProductClick)
        "category" -> targetId.toLongOrNull()?.let { onCategoryClick(it, "") }
        "link" -> try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this address; nothing to open.
        }
    }
}

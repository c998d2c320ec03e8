/*
 * Adds one card per notification to a LazyListScope, reading the list from
 * `notificationsList.value` at the moment `invoke` runs. Each card shows the title with an HH:mm
 * time on one row, then the body, then a localized action label for notifications that have a
 * target. Whether a card is clickable follows from one flag, `hasAction`, which is true for any
 * `targetType` other than "none". A click passes the notification, the dialog flag, both
 * navigation callbacks and the context to `handleNotificationClick`. Because the class is a
 * `(LazyListScope) -> Unit`, an instance can be passed wherever lazy-list content is expected.
 */
package com.peldatix.app.presentation.home

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.peldatix.app.domain.model.LocalNotification

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Content of the notifications list: one card per notification, clickable only when it has a target.
internal class NotificationListContent(
    private val notificationsList: MutableState<List<LocalNotification>>,
    private val showNotificationsDialog: MutableState<Boolean>,
    private val onProductClick: (Long) -> Unit,
    private val onCategoryClick: (Long, String) -> Unit,
    private val context: Context,
    private val isAr: Boolean,
) : (LazyListScope) -> Unit {
    /**
     * Reads the state value once, so the items emitted match the list as it was when this scope
     * content ran.
     */
    override fun invoke(
        lazyListScope: LazyListScope,
    ) {
        val list = notificationsList.value
        // Keys use `notification.id`, so ids must be unique in the list; Compose rejects duplicate
        // keys. Keys also keep each card's remembered time string tied to its notification when
        // items move.
        lazyListScope.itemsIndexed(
            items = list,
            key = { _, notification -> notification.id }
        ) { _, notification ->
            val hasAction = notification.targetType != "none"
            
            // The background and clickability both depend on `hasAction`, so actionable cards look
            // different from plain ones.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (hasAction) Color(0xFFF7F7F7) else Color.White)
                    .border(
                        width = 1.dp,
                        color = Color(0xFFE5E5E5),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clickable(enabled = hasAction) {
                        // This runs only for cards whose target type is not "none", because
                        // `clickable` is disabled otherwise.
                        handleNotificationClick(
                            notification = notification,
                            showNotificationsDialog = showNotificationsDialog,
                            onProductClick = onProductClick,
                            onCategoryClick = onCategoryClick,
                            context = context,
                        )
                    }
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = notification.title,
                        style = MaterialTheme.typography.titleSmall,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )

                    // The formatted string is recomputed only when the timestamp changes. The
                    // timestamp is read as epoch milliseconds and shown in 24-hour form, so an
                    // event at 2:05 PM local time shows "14:05" with no date.
                    val formattedTime = remember(notification.timestamp) {
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(notification.timestamp))
                    }

                    Text(
                        text = formattedTime,
                        style = MaterialTheme.typography.labelSmall,
                        color = Color.Gray
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = notification.body,
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color(0xFF333333)
                )

                // A target type other than "none", "product", "category" or "link" still counts as
                // actionable, so its card stays clickable and shows this spacer followed by an
                // empty label.
                if (hasAction) {
                    Spacer(modifier = Modifier.height(6.dp))
                    // The label depends on both the target type and `isAr`, and the arrow points
                    // left in the Arabic text and right in the English text.
                    val actionText = when (notification.targetType) {
                        "product" -> if (isAr) "عرض المنتج ←" else "View Product →"
                        "category" -> if (isAr) "عرض القسم ←" else "View Category →"
                        "link" -> if (isAr) "فتح الرابط ←" else "Open Link →"
                        else -> ""
                    }
                    Text(
                        text = actionText,
                        style = MaterialTheme.typography.labelSmall,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

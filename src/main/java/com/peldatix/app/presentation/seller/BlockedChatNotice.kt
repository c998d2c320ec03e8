package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows a "this chat was blocked" banner. [blockedByUserId] is the party who
 * initiated the block (null when not blocked). The banner tells the blocker
 * that they blocked the other user, and everyone else that the other party
 * blocked the chat. Only the blocker gets an unblock button here.
 *
 * [myUserId] — the current chat party id, compared against [blockedByUserId].
 */
@Composable
internal fun BlockedChatNotice(
  blockedByUserId: Long?,
  myUserId: Long,
  showUnblockConfirmDialog: MutableState<Boolean>,
) {
  // The banner only reflects the block state passed in; it makes no network calls.
  Row(
    modifier          = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    // null = not blocked
    val amBlocker = blockedByUserId != null && blockedByUserId == myUserId

    // No content description, since the text beside it carries the message.
    Icon(
      imageVector = Icons.Filled.Block,
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = androidx.compose.ui.graphics.Color(0xFFEF4444),
    )
    Spacer(modifier = Modifier.width(8.dp))
    // weight(1f) gives the message the leftover width, so long text wraps instead of pushing the
    // unblock button off the row.
    Text(
      text = if (amBlocker)
        "لقد قمت بحظر هذا المستخدم. لا يمكن تبادل الرسائل أو المكالمات."
      else
        "تم حظر هذه المحادثة من قِبل الطرف الآخر.",
      modifier = Modifier.weight(1f),
      color    = androidx.compose.ui.graphics.Color(0xFFFECACA),
      fontSize = 12.sp,
    )
    // Only the party who placed the block can lift it; the other side gets no button.
    if (amBlocker) {
      // Clicking does not unblock; it only raises the flag that shows the confirmation dialog.
      TextButton(
        onClick = remember { { showUnblockConfirmDialog.value = true } },
        enabled = true,
      ) {
        Text(
          text       = "رفع الحظر",
          fontWeight = FontWeight.Bold,
          color      = androidx.compose.ui.graphics.Color(0xFFFF8F00),
          fontSize   = 12.sp,
        )
      }
    }
  }
}

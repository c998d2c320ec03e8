/*
 * Draws a round, 42 dp scroll-to-bottom button inside an AnimatedVisibility block. The button is a
 * circular Surface with the header background colour, a 1 dp border, a 6 dp shadow and a
 * ScrollToBottomIcon inside. A tap reuses the same scope, messages and list state that the chat
 * list uses, so the button always scrolls the list the user is looking at.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class SellerCustomerScrollButton(
    private val coroutineScope: CoroutineScope,
    private val messages: SnapshotStateList<LiveInstantMessage>,
    private val listState: LazyListState
) {

    @Composable
    operator fun invoke(
        AnimatedVisibilityScope: AnimatedVisibilityScope
    ) {
        val color = WhatsAppHeaderBg
        val modifier2 = Modifier
            .size(42.dp)
            .clickable {
                SellerCustomerAutoScrollLauncher(
                    coroutineScope,
                    messages,
                    listState
                ).invoke()
            }
        val border = BorderStroke(1.dp, Color(4280957250L))

        Surface(
            modifier = modifier2,
            shape = CircleShape,

            color = color,
            shadowElevation = 6.dp,
            border = border,
            content = { ScrollToBottomIcon() }
        )
    }
}

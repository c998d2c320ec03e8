/*
 * Turns an optional no-argument callback into a long-press handler that ignores the press offset.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.ui.geometry.Offset

fun messageLongClickHandler(
    onLongClick: (() -> Unit)?
): (Offset) -> Unit = { _ -> onLongClick?.invoke() }

/*
 * Ends a thread fetch by clearing its in-progress flag.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.MutableState

internal fun finishFetchingThreads(isFetchingThreads: MutableState<Boolean>) {
    isFetchingThreads.value = false
}

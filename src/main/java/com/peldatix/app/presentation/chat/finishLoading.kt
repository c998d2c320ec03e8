/*
 * Ends loading by clearing the shared loading flag.
 */
package com.peldatix.app.presentation.chat

import androidx.compose.runtime.MutableState

internal fun finishLoading(isLoading: MutableState<Boolean>) {
    isLoading.value = false
}

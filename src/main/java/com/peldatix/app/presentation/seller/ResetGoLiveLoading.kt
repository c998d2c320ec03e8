/*
 * Clears the go-live loading flag held in the given state.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal suspend fun resetGoLiveLoading(isLoadingDelegate: MutableState<Boolean>) {
isLoadingDelegate.value = false
}

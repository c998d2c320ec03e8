/*
 * Copies the session id held in a shared reference cell into the active-session Compose state.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.syncActiveSessionOne(currSessId: Ref.ObjectRef<Long?>, activeSessionId: MutableState<Long?>) {
    activeSessionId.value = currSessId.element
}

/*
 * Copies the session id held in a Ref into Compose state, including null.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal suspend fun updateActiveSessionId(
    sessId: Ref.ObjectRef<Long?>,
    activeSessionId: MutableState<Long?>
) {
    activeSessionId.value = sessId.element
}

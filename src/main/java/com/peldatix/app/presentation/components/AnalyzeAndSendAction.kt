/*
 * Bundles the chat's input text, loading flag, message list, scroll state, coroutine scope and API
 * client so analyzeAndSend can run as a no-argument callback.
 */
package com.peldatix.app.presentation.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.peldatix.app.data.remote.AiApi
import com.peldatix.app.domain.model.AiMessage
import kotlinx.coroutines.CoroutineScope

class AnalyzeAndSendAction(
    private val inputText: MutableState<String>,
    private val isAr: Boolean,
    private val messages: SnapshotStateList<AiMessage>,
    private val coroutineScope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val listState: LazyListState,
    private val aiApi: AiApi
) : Function0<Unit> {
    /**
     * Reads inputText.value each time it is invoked rather than at construction, so every call
     * passes whatever is typed at that moment.
     */
    override operator fun invoke() {
        analyzeAndSend(
            isAr,
            messages,
            coroutineScope,
            isLoading,
            inputText,
            listState,
            aiApi,
            inputText.value
        )
    }
}

/*
 * Tests a live support call between a signed-in shopper's SupportViewModel and a second
 * ChatWebSocketClient that plays the agent. openSupport signs up a new shopper and builds the view
 * model for product "4". It keeps uiState collected, waits until it is connected with its product
 * loaded, and fetches the conversation's session id from ChatApi. The test then subscribes the
 * agent to that session's signals and records their types. The shopper starts a call, the agent
 * answers with CALL_ACCEPTED, and ending the call clears CallingStateManager and sends END_CALL.
 */
package com.peldatix.app.support

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.peldatix.app.core.network.CallingStateManager
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.domain.model.ChatSignal
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ChatRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.support.SupportViewModel
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Live support: a call the agent accepts (the message and the agent's reply: start/ChatStartTest). */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SupportChatTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var chat: ChatRepository
    @Inject lateinit var chatApi: ChatApi
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var config: RemoteConfigManager

    @Before fun inject() = hilt.inject()

    /** A signed-in shopper's support screen model, connected to its session. */
    private fun openSupport(): Pair<SupportViewModel, Long> {
        runBlocking { Shopper.signUp(auth) }
        // The product id is passed as the string "4"; the wait below holds only once
        // relatedProduct is non-null.
        val vm = SupportViewModel(ApplicationProvider.getApplicationContext(), chat, products, SavedStateHandle(mapOf("productId" to "4")), config)
        // A collector that discards every value, so uiState has a subscriber while the test reads
        // its value.
        CoroutineScope(Dispatchers.Main).launch { vm.uiState.collect {} }
        Shopper.awaitState(vm.uiState) { it.isConnected && it.relatedProduct != null }
        // The session id comes from the backend's conversation for the signed-in user, and the
        // agent subscribes to signals on it.
        val sessionId = runBlocking { chatApi.getConversation(auth.getCurrentUserId()!!).body()!!.data!!.sessionId!! }
        return vm to sessionId
    }

    @Test
    fun acceptedCallConnectsAndEndingItClearsTheCallState() {
        val (vm, sessionId) = openSupport()
        val agent = ChatWebSocketClient(Gson())
        agent.connect("wss://chat.example/ws/chat/websocket", null)
        Shopper.awaitState(agent.connectionState) { it }
        agent.subscribeToSignals(sessionId)
        val agentSaw = MutableStateFlow(listOf<String>())
        // Appends each received signal's type, so awaitState can wait for a given type to arrive.
        CoroutineScope(Dispatchers.IO).launch { agent.signals.collect { s -> agentSaw.value = agentSaw.value + s.type } }
        // Gives the agent's subscription 300 ms before the shopper sends its call request.
        Thread.sleep(300)

        vm.startCall(false)
        Shopper.awaitState(agentSaw) { "CALL_REQUEST" in it }
        agent.sendSignal(ChatSignal("CALL_ACCEPTED", sessionId, "9000"))
        // Waits until the view model shows the call as active and no longer outgoing.
        Shopper.awaitState(vm.uiState) { it.isCallActive && !it.isOutgoingCall }
        assertTrue(CallingStateManager.isCallActive)

        vm.endCall()
        // Asserted without waiting, so endCall must clear CallingStateManager before it returns.
        assertFalse(CallingStateManager.isCallActive)
        Shopper.awaitState(agentSaw) { "END_CALL" in it }
        agent.disconnect()
    }
}

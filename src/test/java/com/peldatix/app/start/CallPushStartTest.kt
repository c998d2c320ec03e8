/*
 * Drives the running app under Robolectric through three entry points: the concierge dialog on
 * home, a voice call accepted from its push extras, and pushes handed straight to FCMService. Each
 * test polls with StartApp.settle until the screen or the backend reaches the wanted state, and
 * fails through check when the time runs out. In CallStartTest, properties and the init block run
 * in declaration order before the rule is built. So the shopper, the chat session and the seller's
 * live socket already exist when the rule's extras read sessionId. The push tests build only the
 * service and read what it posts from the shadow NotificationManager.
 */
package com.peldatix.app.start

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.peldatix.app.core.network.CallingStateManager
import com.peldatix.app.core.network.FCMService
import com.peldatix.app.core.network.WebRTCManager
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.ChatSignal
import com.peldatix.app.presentation.chat.ActiveCallSignalCollector
import com.peldatix.app.presentation.chat.CallPeerObserver
import com.peldatix.app.presentation.chat.OfferSdpObserver
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.StartApp
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnection

/** The AI concierge, opened from home's top bar. */
@RunWith(RobolectricTestRunner::class)
class ConciergeStartTest {
    @get:Rule val app = StartApp.rule()

    /**
     * Searches the unmerged tree, so text inside merged rows still counts; any single substring
     * match under a dialog ancestor is enough.
     */
    private fun inDialog(text: String) =
        app.onAllNodes(hasText(text, substring = true) and hasAnyAncestor(isDialog()), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** A question typed into the concierge lists the backend's catalogue products that match it. */
    @Test
    fun conciergeListsTheMatchingCatalogueProducts() {
        // settle returns false on timeout, and check turns that into a test failure.
        check(StartApp.settle(app, 15_000) { app.onAllNodesWithContentDescription("AI Concierge").fetchSemanticsNodes().isNotEmpty() })
        app.onNodeWithContentDescription("AI Concierge").performClick()
        check(StartApp.settle(app, 5_000) { inDialog("Personal AI Concierge") })
        app.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Do you have a watch?")
        app.onNodeWithContentDescription("Send").performClick()
        check(StartApp.settle(app, 15_000) { inDialog("Falcon Chronograph Watch") && inDialog("Pearl Dial Dress Watch") })
        // The answer must also be filtered: a catalogue product that does not match the question
        // must not appear.
        assertFalse(inDialog("Amber Oud"))
    }
}

/** A call accepted from its push (MainActivity's `accept_call` extras); the test plays the caller over STOMP. */
@RunWith(RobolectricTestRunner::class)
class CallStartTest {
    private val chatApi get() = StartApp.retrofit.create(ChatApi::class.java)
    /**
     * Runs during construction, so a fresh shopper is signed in before the app is launched.
     */
    private val me: Long = runBlocking { Shopper.signUp(StartApp.auth); StartApp.auth.getCurrentUserId()!! }
    /**
     * The session pairs this customer with seller 1; its id feeds the rule's extras below, which
     * is why this line comes before the rule.
     */
    private val sessionId: Long = runBlocking { chatApi.startSession(customerId = me, sellerId = 1L) }.body()!!.data!!.id

    // The caller, the seller (user 1), waits on the signalling topic with the app's own call pieces
    // on a second WebRTCManager.
    private val seller = ChatWebSocketClient(Gson())
    /**
     * A coroutine on the IO dispatcher appends to this list while the test thread reads it, hence
     * the copy-on-write list.
     */
    private val fromApp = CopyOnWriteArrayList<ChatSignal>()
    /**
     * Call state shared by the caller's peer observer and its signal collector.
     */
    private val callerState = mutableStateOf("CALLING")
    private val caller = WebRTCManager(ApplicationProvider.getApplicationContext())
    private val scope = CoroutineScope(Dispatchers.IO)
    init {
        seller.connect("wss://chat.example/ws/chat/websocket", null)
        seller.subscribeToSignals(sessionId)
        // Blocks until the socket reports connected, so the subscription is live before the app
        // can answer.
        Shopper.awaitState(seller.connectionState) { it }
        // The caller's peer connection has no ICE servers; its observer signals as user 1 to this
        // customer.
        caller.createPeerConnection(emptyList(), CallPeerObserver(sessionId, 1L, "$me", "voice", seller, callerState))
        // Only signals the app sent (sender id equal to this customer) are recorded, then passed
        // on to the caller's collector.
        scope.launch {
            seller.signals.filter { it.senderId == "$me" }.onEach { fromApp += it }
                .collect(ActiveCallSignalCollector(sessionId, caller, {}, callerState, 1L, "$me", "voice", seller))
        }
        // the phone rang locked (Robolectric's keyguard wants a callback when it isn't)
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
    }

    /**
     * These extras stand in for an accepted call push; target_user_id "1" is the seller playing
     * the caller.
     */
    @get:Rule val app = StartApp.rule(extras = mapOf(
        "accept_call" to true, "call_type" to "voice", "sessionId" to sessionId.toString(),
        "customer_name" to "Lumen Atelier", "target_user_id" to "1"
    ))

    /** The accepted call connects through the signalling topic; hanging up clears CallingStateManager and reaches the caller. */
    @Test
    fun acceptedCallConnectsAndHangingUpReachesTheCaller() {
        // The caller waits for the app's CALL_ACCEPTED before it makes an offer; on failure the
        // message lists every signal seen so far.
        check(StartApp.settle(app, 15_000) { fromApp.any { it.type == "CALL_ACCEPTED" } }) { "no CALL_ACCEPTED; got $fromApp" }
        assertTrue(CallingStateManager.isCallActive)
        caller.createOffer(OfferSdpObserver(sessionId, 1L, "$me", "voice", seller))
        // The caller's ICE state only reaches CONNECTED once the app's answer and candidates have
        // arrived over the topic.
        check(StartApp.settle(app, 15_000) { caller.peerConnection!!.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED }) { "not connected; got $fromApp" }
        assertTrue(fromApp.any { it.type == "ANSWER" && !it.sdp.isNullOrBlank() } && fromApp.any { it.type == "CANDIDATE" })
        StartApp.awaitText(app, "Lumen Atelier")
        StartApp.awaitText(app, "00:0") // the call's clock runs

        // The hang-up is the call screen's one 64dp round button, the largest
        val hangUp = app.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.size.width == it.size.height }.maxBy { it.size.width }.id
        // The button has no text, so it is matched by the semantics id picked above: the widest of
        // the square clickable nodes.
        app.onNode(SemanticsMatcher("hang-up") { it.id == hangUp }).performClick()
        // Hanging up must do two things: send HANGUP to the caller and clear the app's active-call
        // flag.
        check(StartApp.settle(app, 15_000) { fromApp.any { it.type == "HANGUP" } && !CallingStateManager.isCallActive }) { "got $fromApp" }
        // Stops the signal collector and closes the seller's socket.
        scope.cancel()
        seller.disconnect()
    }
}

/** Pushes as FCMService gets them, with the app's Hilt graph. */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * Built lazily, so the service is created inside the test, once per test instance.
     */
    private val fcm by lazy { Robolectric.buildService(FCMService::class.java).create().get() }

    /** A chat push posts a notification whose reply is posted to the chat's thread. */
    @Test
    fun chatPushReplyReachesTheThread() {
        runBlocking { Shopper.signUp(StartApp.auth) }
        val me = StartApp.auth.getCurrentUserId()!!
        val chatApi = StartApp.retrofit.create(ChatApi::class.java)
        val sessionId = runBlocking { chatApi.startSession(customerId = me, sellerId = 1L) }.body()!!.data!!.id

        fcm.onMessageReceived(RemoteMessage.Builder("peldatix@fcm.googleapis.com").setData(mapOf(
            "type" to "chat", "title" to "Lumen Atelier", "body" to "Your parcel left today", "sessionId" to "$sessionId"
        )).build())
        // The notification id is the hash of the session id's string, e.g. session 7 gives
        // "7".hashCode() = 55.
        val posted = notifications.getNotification("$sessionId".hashCode())
        assertEquals("Your parcel left today", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The reply action is the single action that carries remote inputs.
        val reply = posted.actions.single { it.remoteInputs != null }
        val typed = Intent().also {
            android.app.RemoteInput.addResultsToIntent(reply.remoteInputs, it, Bundle().apply { putCharSequence(reply.remoteInputs[0].resultKey, "Thanks, see you") })
        }
        // Sends the action's PendingIntent with the typed text attached, in the same way the
        // system delivers an inline reply.
        reply.actionIntent.send(context, 0, typed)
        // Runs the work that the send queued on the main looper before polling the backend.
        shadowOf(Looper.getMainLooper()).idle()

        val thread = { runBlocking { chatApi.getChatHistory(sessionId) }.body()!!.data!! }
        // Polls up to 50 times at 100 ms, about 5 s, for the reply to reach the thread.
        repeat(50) { if (thread().none { it.content == "Thanks, see you" }) Thread.sleep(100) }
        // The reply must be stored under this customer's id, not only with the right text.
        assertTrue(thread().any { it.content == "Thanks, see you" && it.senderId == me })
    }

    /** A call push rings with a notification that its decline dismisses. */
    @Test
    fun callPushDeclineDismissesIt() {
        fcm.onMessageReceived(RemoteMessage.Builder("peldatix@fcm.googleapis.com").setData(mapOf(
            "type" to "CALL_REQUEST", "sessionId" to "41", "callType" to "voice", "senderName" to "Lumen Atelier", "senderId" to "1"
        )).build())
        // A call push posts under the fixed id 1001.
        val ringing = notifications.getNotification(1001)
        assertTrue(ringing.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Lumen Atelier"))
        // The decline is the one action whose PendingIntent is a broadcast.
        ringing.actions.single { shadowOf(it.actionIntent).isBroadcast }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // A null lookup shows the broadcast cancelled the ringing notification.
        assertNull(notifications.getNotification(1001))
    }
}

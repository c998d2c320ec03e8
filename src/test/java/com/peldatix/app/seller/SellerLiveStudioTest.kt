/*
 * Signs in as the seeded seller, goes live through performGoLive, then drives the studio's
 * top-level helpers against the backend. Results are read from the shared SellerLiveStudioManager
 * state, the room's participants and the live room record. Messages travel over the injected
 * ChatWebSocketClient. One test listens through SellerLiveStudioChatHandler, the other through a
 * second client acting as a viewer. Because studio state lives in a shared manager object, the
 * @After step ends the broadcast and drains pending main-thread work. The until helper spins the
 * main looper while it polls.
 */
package com.peldatix.app.seller

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.presentation.seller.SellerLiveStudioChatHandler
import com.peldatix.app.presentation.seller.SellerLiveStudioManager as Studio
import com.peldatix.app.presentation.seller.SellerProductItem
import com.peldatix.app.presentation.seller.StudioConnectChecker
import com.peldatix.app.presentation.seller.acceptJoinRequest
import com.peldatix.app.presentation.seller.performGoLive
import com.peldatix.app.presentation.seller.pinProductBroadcast
import com.peldatix.app.presentation.seller.updateLiveGoal
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.pedro.rtplibrary.view.OpenGlView
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.net.URL
import java.time.Duration
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The seller live studio's guests, pinning and goal, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class SellerLiveStudioTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var home: HomeRepository
    @Inject lateinit var socket: ChatWebSocketClient
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    /** Ends the session and leaves no studio state, socket or main-thread work to the next test. */
    @After fun endLive() {
        // Ends the studio session before the socket is disconnected.
        Studio.endLiveBroadcast(context)
        socket.disconnect()
        // Applies snapshot changes made off the main thread and runs the looper, so their
        // observers and queued callbacks fire inside this test rather than in the next one.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The IO scope runs going live and the broadcasts off the runBlocking thread, which stays free
     * to poll.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The camera holder handed to performGoLive; goLive fills it before that call.
     */
    private val camera = mutableStateOf<RtmpCamera2?>(null)
    private val jwt get() = prefs.getString("jwt_token", null)

    @Test
    fun aJoinRequestAcceptedInTheStudioMakesTheGuestASpeaker() = runBlocking {
        val roomId = goLive()
        socket.subscribeToLiveRoom(roomId, SellerLiveStudioChatHandler(
            scope, Studio.chatMessages, Studio.likesCount, mutableIntStateOf(0), Studio.viewersCount, Studio.peakViewers,
            Studio.ordersCountState, Studio.totalSalesAmount, Studio.productClicks
        ))
        // A short pause so the room subscription is in place before the request is broadcast.
        Thread.sleep(300)
        // Layla (user 2) asks for a seat in the message the viewers' live screen sends
        socket.sendLiveBroadcast(roomId, "JOIN_REQUEST", 2L, "Layla", """{"targetUserId":2,"userName":"Layla","wantsVideo":false}""")
        until { Studio.joinRequests.any { it.userId == 2L } }

        val req = Studio.joinRequests.first { it.userId == 2L }
        // Accepts using the fields read back from the studio's own request, so the values match
        // what the studio parsed.
        acceptJoinRequest(roomId, req.userId, req.userName, req.wantsVideo, jwt, prefs, socket)
        // First the backend must list user 2 as a SPEAKER; only then is the studio's own state
        // checked.
        until { home.getRoomParticipants(roomId).any { it.userId == 2L && it.role == "SPEAKER" } }
        // The broadcast comes back on the room's topic and puts her on the studio's stage
        until { Studio.activeSpeakers.any { it.userId == 2L } && Studio.joinRequests.none { it.userId == 2L } }
    }

    @Test
    fun pinningAndTheGoalAreStoredAndBroadcastOnTheRoomTopic() = runBlocking {
        val roomId = goLive()
        val viewer = ChatWebSocketClient(Gson())
        val seen = Collections.synchronizedList(mutableListOf<Pair<String, Any?>>())
        viewer.connect("wss://api.novashop.example/ws/chat/websocket", null)
        // Records each message's type together with its payload. The list is synchronized so the
        // socket's callback and the polling loop can share it.
        viewer.subscribeToLiveRoom(roomId) { type, _, _, payload -> seen += type to payload }
        until { viewer.connectionState.value }
        Thread.sleep(300)

        // Product id 3 is what the live room record must carry once the product is pinned.
        val product = SellerProductItem(3, "Rose Saffron Attar", null, 240.0, null, "SAR", "Perfume", "SA", "RETAIL", 12, "APPROVED", 0, null)
        // Both calls are launched at once, and the wait below accepts the two message types in
        // either order.
        scope.launch { pinProductBroadcast(jwt, product, socket, "Store", Studio.currentRoomId) }
        scope.launch {
            updateLiveGoal(roomId, prefs, jwt, socket, "Store", mutableStateOf("ORDERS"), mutableIntStateOf(25), mutableStateOf("10% off"))
        }
        until { seen.any { it.first == "PIN_PRODUCT" } && seen.any { it.first == "GOAL_UPDATED" } }

        assertEquals(3L, home.getLiveRoomById(roomId).getOrThrow()!!.productId)
        // The goal is read straight from the backend's room endpoint as JSON, while the pinned
        // product is checked through the repository.
        val goal = JSONObject(URL("https://api.streamshop.example/api/v1/live/rooms/$roomId").readText()).getJSONObject("goal")
        assertEquals("ORDERS", goal.getString("goalType"))
        assertEquals(25, goal.getInt("goalTarget"))
        viewer.disconnect()
    }

    /** Signs the seller in and goes live through the studio's own go-live call; the room's id. */
    private suspend fun goLive(): Long {
        auth.login(LoginRequest("seller@peldatix.example", "Seller#2024")).getOrThrow()
        // Connects with the stored token, so the login above must have saved it first.
        socket.connect("wss://api.novashop.example/ws/chat/websocket", jwt)
        camera.value = RtmpCamera2(OpenGlView(context), StudioConnectChecker())
        scope.launch {
            performGoLive(
                prefs, jwt, mutableStateOf("تسوق مباشر"), mutableStateOf("Evening oud launch"), "Store", Studio.pinnedProduct,
                mutableStateOf(false), mutableIntStateOf(0), mutableStateOf(""), mutableStateOf(""), mutableStateOf("720p"),
                mutableStateOf(true), mutableStateOf(false), context, Studio.activeSpeakers, Studio.joinRequests,
                Studio.chatMessages, scope, Studio.currentRoomId, camera, Studio.isFrontCamera, Studio.viewersCount,
                Studio.peakViewers, mutableStateOf(null), socket, mutableStateOf(true)
            )
        }
        // Waits until the studio reports that it is broadcasting and has a room id, which is then
        // converted to Long.
        until { Studio.isLiveBroadcasting.value && Studio.currentRoomId.value != null }
        return Studio.currentRoomId.value!!.toLong()
    }

    /** Runs the main looper (where the studio's calls resume) until [done] holds. */
    private suspend fun until(done: suspend () -> Boolean) {
        // Advances the main looper 100 ms at a time with a 50 ms sleep between rounds, and fails
        // after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}

package com.peldatix.app.livestream

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.peldatix.app.core.network.RealtimeManager
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ChatRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.presentation.livestream.LiveStreamMiniPlayerManager
import com.peldatix.app.presentation.livestream.LiveStreamViewModel
import com.peldatix.app.testing.Backend
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A viewer in a live room through LiveStreamViewModel over the app's Hilt graph, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class LiveStreamTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var chat: ChatRepository
    @Inject lateinit var socket: ChatWebSocketClient
    @Inject lateinit var home: HomeRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var realtime: RealtimeManager
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    @Test
    fun aViewerJoinsChatsOnTheRoomTopicAndLeaves() = runBlocking {
        val email = Backend.uniqueEmail("watcher")
        auth.requestRegistrationOtp(email).getOrThrow()
        val otp = Backend.otpFor(email)
        auth.verifyRegistrationOtp(email, otp).getOrThrow()
        auth.registerWithOtp(RegisterWithOtpRequest(email, otp, "Hind", "Karam", "Secret#123")).getOrThrow()
        val userId = auth.login(LoginRequest(email, "Secret#123")).getOrThrow().user.id

        val room = openRoom()
        until { home.getRoomParticipants(1).any { it.userId == userId } }

        until { socket.connectionState.value }
        Thread.sleep(300) // the room topic is subscribed right after the session opens
        val text = "Is the amber oud still on offer? ${System.nanoTime()}"
        room.sendComment(text)
        // Shown at once, then once more when the broadcast comes back on /topic/live/1
        until { LiveStreamMiniPlayerManager.chatMessages.count { it.message == text } == 2 }

        // Another viewer's Socket.IO comment keeps its sender, whom bans and mutes name; another room's stays out
        val other = RealtimeManager(Gson()).apply { connect() }
        until { realtime.connectionState.value && other.connectionState.value }
        other.sendLiveComment(2, "Said in the watch room $text", "Omar", 7)
        other.sendLiveComment(1, "Is there a gift box? $text", "Omar", 7)
        until { LiveStreamMiniPlayerManager.chatMessages.any { it.message == "Is there a gift box? $text" && it.userId == 7L } }
        assertTrue(LiveStreamMiniPlayerManager.chatMessages.none { it.message == "Said in the watch room $text" })
        other.disconnect()

        leave(room)
        until { home.getRoomParticipants(1).none { it.userId == userId } }
    }

    @Test
    fun aGuestWhoSignsInFromTheRoomCanComment() = runBlocking {
        val email = Shopper.signUp(auth)
        auth.logout().getOrThrow()
        val room = openRoom()
        until { !room.uiState.value.isLoading } // the room is shown before its sign-in is offered
        var signedIn = false
        room.performQuickLogin(email, "Secret#123", onSuccess = { signedIn = true }, onError = {})
        until { signedIn }

        var rejection: String? = null
        // "Whatever" holds a listed word inside it, yet is a clean comment
        room.sendComment("Whatever size is left, I'll take it") { rejection = it }
        assertNull(rejection)
        // "زبون" (customer) holds a two-letter listed word inside it
        room.sendComment("أنا زبون دائم عندكم") { rejection = it }
        assertNull(rejection)
        leave(room)
    }

    private fun openRoom() = LiveStreamViewModel(
        ApplicationProvider.getApplicationContext<Application>(), chat, socket, home, cart, auth, realtime, prefs,
        SavedStateHandle(mapOf("roomId" to "1"))
    )

    /** Clears [room] as its screen's ViewModelStore does when the viewer leaves. */
    private fun leave(room: LiveStreamViewModel) {
        val store = ViewModelStore()
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = room as T
        })[LiveStreamViewModel::class.java]
        store.clear()
    }

    /** Runs the main looper (where the view model's coroutines resume) until [done] holds. */
    private suspend fun until(done: suspend () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}

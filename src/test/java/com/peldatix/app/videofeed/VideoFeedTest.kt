package com.peldatix.app.videofeed

import android.content.SharedPreferences
import android.os.Looper
import com.google.gson.Gson
import com.peldatix.app.core.network.RealtimeManager
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.RegisterWithOtpRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.CommentRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.VideoFeedRepository
import com.peldatix.app.presentation.videofeed.CommentsViewModel
import com.peldatix.app.presentation.videofeed.VideoFeedViewModel
import com.peldatix.app.testing.Backend
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The video feed tab's view models over the app's Hilt graph, against stubs/backend. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class VideoFeedTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var videos: VideoFeedRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository
    @Inject lateinit var home: HomeRepository
    @Inject lateinit var comments: CommentRepository
    @Inject lateinit var realtime: RealtimeManager
    @Inject lateinit var gson: Gson
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    @Test
    fun theFeedListsTheSeededVideosAndALikeAndACommentReachTheBackend() = runBlocking {
        val email = Backend.uniqueEmail("viewer")
        auth.requestRegistrationOtp(email).getOrThrow()
        val otp = Backend.otpFor(email)
        auth.verifyRegistrationOtp(email, otp).getOrThrow()
        auth.registerWithOtp(RegisterWithOtpRequest(email, otp, "Sara", "Nasser", "Secret#123")).getOrThrow()
        auth.login(LoginRequest(email, "Secret#123")).getOrThrow()

        val feed = VideoFeedViewModel(videos, products, cart, home)
        until { feed.uiState.value.videos.isNotEmpty() }
        val titles = feed.uiState.value.videos.map { it.title }
        assertTrue(titles.containsAll(listOf("Amber Oud, first spray", "Falcon on the wrist", "Nova X1 camera test")))

        val video = feed.uiState.value.videos.first { it.title == "Nova X1 camera test" }
        feed.toggleLike(video.id)
        assertEquals((video.likesCount ?: 0) + 1, feed.uiState.value.videos.first { it.id == video.id }.likesCount)
        until { videos.getVideoFeed().getOrThrow().first { it.id == video.id }.likesCount == (video.likesCount ?: 0) + 1 }

        val sheet = CommentsViewModel(comments, realtime, gson, prefs)
        sheet.loadComments(video.id)
        until { !sheet.uiState.value.isLoading }
        val before = comments.getComments(video.id, 0, 50).getOrThrow().content.size
        sheet.addComment("   ")
        val text = "Does it shoot 4K at night? ${System.nanoTime()}"
        sheet.addComment(text)
        until { sheet.uiState.value.comments.firstOrNull()?.text == text }
        val after = comments.getComments(video.id, 0, 50).getOrThrow().content
        assertEquals(before + 1, after.size)
        assertEquals(text, after.first().text)
        assertEquals(before + 1, videos.getVideoFeed().getOrThrow().first { it.id == video.id }.commentsCount)
    }

    /** Runs the main looper (where the view models' coroutines resume) until [done] holds. */
    private suspend fun until(done: suspend () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}

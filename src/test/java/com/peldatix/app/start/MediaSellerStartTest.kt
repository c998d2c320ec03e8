package com.peldatix.app.start

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.data.remote.LiveApi
import com.peldatix.app.data.remote.OrderApi
import com.peldatix.app.data.remote.ProductApi
import com.peldatix.app.data.remote.VideoCommentApi
import com.peldatix.app.data.remote.VideoFeedApi
import com.peldatix.app.domain.model.Address
import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.model.OrderItemRequest
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.StartApp
import com.peldatix.app.testing.see
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

private val userId get() =
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE).getLong("user_id", -1L)

/** A new customer at home: the video tab and a live room. */
@RunWith(RobolectricTestRunner::class)
class MediaSellerStartTest {
    @get:Rule val app = StartApp.rule(signIn = Shopper::signUp)

    /** The video tab shows the backend's feed; a like and a comment reach the backend. */
    @Test
    fun videoFeedLikeAndComment() = runBlocking {
        StartApp.awaitText(app, "Oud Evening Live")
        app.onNodeWithText("Videos").performClick()
        StartApp.awaitText(app, "Amber Oud, first spray")
        val feed = StartApp.retrofit.create(VideoFeedApi::class.java)
        val before = feed.getVideoFeed().body()!!.data!!.first { it.id == 1L }
        assertTrue(before.hasLiked != true)

        StartApp.settle(app, 1_000) // the tab's slide-in ends
        app.onAllNodesWithContentDescription("Like").onFirst().performClick()
        StartApp.awaitText(app, "${(before.likesCount ?: 0) + 1}")
        // the count shows at once, before the like request ends
        assertTrue(StartApp.settle(app, 5_000) { runBlocking { feed.getVideoFeed().body()!!.data!!.first { it.id == 1L }.hasLiked == true } })

        app.onAllNodesWithContentDescription("Comments").onFirst().performClick()
        StartApp.awaitText(app, "Add a comment...")
        val text = "How long does it last? ${System.nanoTime()}"
        app.onNodeWithText("Add a comment...").performTextInput(text)
        app.onNodeWithContentDescription("Send").performClick()
        StartApp.awaitText(app, text)
        val comments = StartApp.retrofit.create(VideoCommentApi::class.java).getComments(1, 0, 50).body()!!.data!!.content
        assertTrue(comments.any { it.text == text })
    }

    /** Home's live card opens the room, and the viewer's join reached the backend. */
    @Test
    fun liveRoomFromHome() = runBlocking {
        StartApp.awaitText(app, "Oud Evening Live")
        app.onAllNodesWithText("Oud Evening Live").onFirst().performClick()
        StartApp.awaitText(app, "Say something...")
        StartApp.awaitText(app, "Oud Evening Live · ")
        val live = StartApp.retrofit.create(LiveApi::class.java)
        check(StartApp.settle(app, 10_000) { runBlocking { live.getParticipants(1).body()!!.any { it.userId == userId } } })
    }
}

/** The seeded seller, opened at the seller app as its push (extra open_seller_app) does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp") // the home tab's actions sit below the fold
class SellerAppStartTest {
    private var placed = ""
    @get:Rule val app = StartApp.rule(extras = mapOf("open_seller_app" to true), signIn = { auth ->
        // Layla orders the seller's cologne first, so the seller has an order to ship
        auth.login(LoginRequest("layla@peldatix.example", "Layla#2024")).getOrThrow()
        placed = StartApp.retrofit.create(OrderApi::class.java).createOrder(
            CreateOrderRequest(listOf(OrderItemRequest(2, 1)), Address(street = "4 Corniche Road", city = "Doha", country = "QA"), "COD", "Layla", "+97450000002")
        ).body()!!.data!!.orderNumber!!
        StartApp.login("seller@peldatix.example", "Seller#2024")(auth)
    })

    /**
     * The seller app shows the seller's products, videos and orders; an inventory stock change
     * and shipping an order reach the backend.
     */
    @Test
    fun sellerAppShipsAnOrder() = runBlocking {
        app.see("Citrus Vetiver Cologne") // the seller app, slid in
        app.onNodeWithText("Home").performClick()
        StartApp.awaitText(app, "Orders")
        app.onNode(hasText("Video") and hasClickAction()).performClick()
        StartApp.awaitText(app, "Product videos (")

        app.onNodeWithText("Home").performClick()
        StartApp.awaitText(app, "Inventory")
        app.onNode(hasText("Inventory") and hasClickAction()).performClick()
        StartApp.awaitText(app, "Search by name or ID")
        val products = StartApp.retrofit.create(ProductApi::class.java)
        suspend fun stock() = products.searchProducts("Amber Oud", null).body()!!.data!!.content.first { it.id == 1L }.stockQuantity!!
        val before = stock()
        app.onNode(hasSetTextAction()).performTextInput("Amber Oud")
        StartApp.settle(app, 1_000)
        app.onNodeWithContentDescription("Increase").performClick()
        check(StartApp.settle(app, 10_000) { runBlocking { stock() } == before + 1 })
        app.onNodeWithContentDescription("Back").performClick()
        StartApp.awaitText(app, "Orders")
        app.onNode(hasText("Orders") and hasClickAction()).performClick()
        StartApp.awaitText(app, placed)
        app.onNode(hasText("Ship") and hasParent(hasAnyChild(hasText(placed)))).performClick()
        StartApp.awaitText(app, "Shipped")
        StartApp.auth.login(LoginRequest("layla@peldatix.example", "Layla#2024")).getOrThrow()
        val order = StartApp.retrofit.create(OrderApi::class.java).getOrders().body()!!.data!!.content.first { it.orderNumber == placed }
        assertEquals("Shipped", order.status)
    }

    /** The seller app's Live tab opens the studio; going live opens a room, ending closes it. */
    @Test
    fun goLiveAndEnd() = runBlocking {
        app.see("Citrus Vetiver Cologne") // the seller app, slid in
        app.onNodeWithText("Live").performClick()
        StartApp.awaitText(app, "ابدأ البث المباشر")
        val title = "Evening oud launch ${System.nanoTime()}"
        app.onNode(hasSetTextAction()).performTextClearance()
        app.onNode(hasSetTextAction()).performTextInput(title)
        app.onNodeWithText("ابدأ البث المباشر", substring = true).performClick()
        // live: the studio offers to end it, and viewers' room list has it
        check(StartApp.settle(app, 10_000) { app.onAllNodesWithContentDescription("إنهاء البث").fetchSemanticsNodes().isNotEmpty() })
        val live = StartApp.retrofit.create(LiveApi::class.java)
        val roomId = live.getActiveLiveRooms().body()!!.first { it.getTitle() == title }.getRoomId()
        app.onNodeWithContentDescription("إنهاء البث").performClick()
        StartApp.awaitText(app, "انتهى البث")
        assertTrue(live.getActiveLiveRooms().body()!!.none { it.getRoomId() == roomId })
    }
}

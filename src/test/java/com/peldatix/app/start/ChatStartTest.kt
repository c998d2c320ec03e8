package com.peldatix.app.start

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.domain.model.MessageRequest
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.StartApp
import com.peldatix.app.testing.sendInChat
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private val chat get() = StartApp.retrofit.create(ChatApi::class.java)
private val me get() = StartApp.auth.getCurrentUserId()!!

/** Live support from its deep link: the inquiry about product 4 goes to the backend, the agent's reply shows. */
@RunWith(RobolectricTestRunner::class)
class SupportStartTest {
    @get:Rule val app = StartApp.rule("peldatix://support?inquiryText=Is%20it%20waterproof%3F&productId=4", signIn = Shopper::signUp)

    /** A customer sends the inquiry the link filled in; the backend stores it and the agent's reply shows. */
    @Test
    fun supportChat() {
        StartApp.awaitText(app, "Falcon Chronograph Watch") // the asked-about product
        StartApp.awaitText(app, "Is it waterproof?")
        val stored = { runBlocking { chat.getConversation(me) }.body()!!.data!! }
        // the screen opens its support session first (a message before it is dropped), as a person reads the product
        check(StartApp.settle(app, 10_000) { stored().sessionId != null })
        StartApp.settle(app, 1_000)
        app.onNodeWithContentDescription("Send").performClick()
        check(StartApp.settle(app, 10_000) { stored().messages.orEmpty().any { it.content == "Is it waterproof?" && it.senderType == "user" } })

        runBlocking { chat.sendMessage(MessageRequest(sessionId = stored().sessionId!!, senderId = 9000, senderType = "admin", message = "Yes, to 100 m")) }
        StartApp.awaitText(app, "Yes, to 100 m")
    }
}

/** Customer messages from the bottom bar: the customer's thread with the seeded store opens its chat. */
@RunWith(RobolectricTestRunner::class)
class MessagesStartTest {
    @get:Rule val app = StartApp.rule(signIn = Shopper::signUp)

    /** A customer writes to the seller from the Messages tab; the seller's thread list has it and the seller's reply shows. */
    @Test
    fun customerMessagesAndDirectChat() {
        // the customer's thread with Lumen Atelier (seller user 1), as an earlier inquiry left it
        val session = runBlocking { chat.startSession(customerId = me, sellerId = 1) }.body()!!.data!!.id
        StartApp.awaitText(app, "Oud Evening Live")
        app.onNodeWithText("Messages").performClick()
        StartApp.awaitText(app, "Community C2C")
        StartApp.settle(app) { app.onAllNodesWithText("Oud Evening Live").fetchSemanticsNodes().isEmpty() } // home has left
        StartApp.awaitText(app, "Lumen Atelier")
        app.onNodeWithText("Lumen Atelier").performClick()
        app.sendInChat("Is the Falcon watch in stock?")
        check(StartApp.settle(app, 10_000) {
            runBlocking { chat.getSellerThreads(1) }.body()!!.data!!.any { it.customerId == me && it.lastMessage == "Is the Falcon watch in stock?" }
        })

        runBlocking { chat.sendMessage(MessageRequest(sessionId = session, senderId = 1, senderType = "seller", message = "Yes, two left")) }
        StartApp.awaitText(app, "Yes, two left")
    }
}

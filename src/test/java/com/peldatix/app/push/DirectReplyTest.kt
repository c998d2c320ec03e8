package com.peldatix.app.push

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.core.network.DirectReplyReceiver
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reply typed into a chat notification is posted to the chat. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class DirectReplyTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var chatApi: ChatApi

    @Before fun inject() = hilt.inject()

    @Test
    fun notificationReplyIsPostedToTheSession() {
        runBlocking { Shopper.signUp(auth) }
        val me = auth.getCurrentUserId()!!
        val sessionId = runBlocking { chatApi.startSession(customerId = me) }.body()!!.data!!.id

        val intent = Intent(ApplicationProvider.getApplicationContext(), DirectReplyReceiver::class.java)
            .putExtra("sessionId", sessionId).putExtra("notificationId", 7)
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder(DirectReplyReceiver.KEY_TEXT_REPLY).build()), intent,
            Bundle().apply { putCharSequence(DirectReplyReceiver.KEY_TEXT_REPLY, "On my way") }
        )
        ApplicationProvider.getApplicationContext<android.app.Application>().sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()

        val messages = { runBlocking { chatApi.getConversation(me) }.body()!!.data!!.messages!! }
        repeat(50) { if (messages().none { it.content == "On my way" }) Thread.sleep(100) }
        assertTrue(messages().any { it.content == "On my way" && it.senderId == me && it.sessionId == sessionId })
    }
}

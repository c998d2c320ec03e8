/*
 * Runs the seller chat dialog as real UI in a Robolectric activity and types a message into it.
 * Then it polls the seller-side fetch until the message appears in seller 1's threads. The
 * activity is built lazily, after injection, and close() winds it down after each test.
 */
package com.peldatix.app.chat

import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.presentation.seller.SellerCustomerChatDialog
import com.peldatix.app.presentation.seller.fetchSellerMessages
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The buyer↔seller chat dialog, driven on screen. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class ChatDialogTest {
    /**
     * Rule order 0 sets up Hilt before the compose rule at order 1.
     */
    @get:Rule(order = 0) val hilt = HiltAndroidRule(this)
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var prefs: SharedPreferences
    /**
     * setup() takes the activity through create, start and resume the first time it is used.
     */
    private val controller by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup() }
    private val activity get() = controller.get()

    /**
     * Injection gives the test the auth repository and preferences the sign-up writes to.
     */
    @Before fun inject() = hilt.inject()

    /** The dialogs' windows go with the activity, so later tests' compose roots can idle. */
    @After fun close() {
        // Emptying the content removes the dialog from composition before the lifecycle is wound
        // down.
        activity.setContent {}
        compose.waitForIdle()
        // Pause, stop, destroy, in lifecycle order.
        controller.pause().stop().destroy()
    }

    @Test
    fun customersMessageReachesTheSellersThreadList() {
        // signUp suspends, so it is run blocking. It leaves the new user's id in the preferences.
        runBlocking { Shopper.signUp(auth) }
        // Without a stored id this is -1, no thread can match, and the wait below times out.
        val me = prefs.getLong("user_id", -1L)
        activity.setContent { SellerCustomerChatDialog(customerName = "Lumen Atelier", onDismiss = {}, sellerId = 1L) }

        // The dialog's only text field is found by its ability to take text, not by a label.
        compose.onNode(hasSetTextAction()).performTextInput("Is the Falcon watch in stock?")
        compose.onNodeWithContentDescription("Send").performClick()
        // Polls for up to 15 s. A thread counts only if it belongs to this customer and its last
        // message is exactly the text sent.
        compose.waitUntil(15_000) {
            fetchSellerMessages(1L, null).any { it.customerId == me && it.lastMessage == "Is the Falcon watch in stock?" }
        }
    }
}

/*
 * Runs the vendor-application functions directly against the server, with no screen. Each test
 * calls Shopper.signUp, builds a SubmitApplicationCoroutine bound to a Form's states and runs it
 * through Photos.onIo. The first test then reads the application back twice, through
 * fetchVendorStatus and through a raw authorised request, and sends one review-chat message and
 * reads it back. The second shows that an empty invoice list ends in an error and leaves the
 * status empty.
 */
package com.peldatix.app.vendor

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.presentation.vendor.SelectedInvoiceItem
import com.peldatix.app.presentation.vendor.SubmitApplicationCoroutine
import com.peldatix.app.presentation.vendor.VendorApplicationScreenReviewChatLoad
import com.peldatix.app.presentation.vendor.fetchVendorStatus
import com.peldatix.app.presentation.vendor.sendReviewReplyRequest
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** A new user applies as a vendor with an invoice photo, reads the status back and writes to the review team. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class VendorApplicationTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Pairs a fresh Form with a submitter bound to that Form's three states, so the test can read
     * the error, the status and the uploaded URLs after submit(). Every other argument is a fixed
     * value.
     */
    private fun application(invoices: List<SelectedInvoiceItem>) = Form(invoices).let { form ->
        form to SubmitApplicationCoroutine(
            context, auth.getToken(), prefs, false, form.uploadedInvoiceUrls, mutableStateOf(invoices), form.error,
            mutableStateOf(true), mutableStateOf("Dar Al Oud"), mutableStateOf("RETAIL_SELLER"), mutableStateOf("Samir Kassem"),
            mutableStateOf("Doha"), mutableStateOf("Street 4, Souq Waqif"), mutableStateOf("Next to the spice market"),
            mutableStateOf<Double?>(25.287), mutableStateOf<Double?>(51.533), mutableStateOf(""), mutableStateOf(true),
            mutableStateOf("MALE"), mutableStateOf("34"), mutableStateOf("2026-11"), mutableStateOf("QA"), mutableStateOf("Doha"),
            mutableStateOf("+97450000002"), form.status, mutableStateOf(""),
        )
    }

    private class Form(val invoices: List<SelectedInvoiceItem>) {
        val uploadedInvoiceUrls = mutableStateOf<List<String>>(emptyList())
        val error = mutableStateOf<String?>(null)
        val status = mutableStateOf("")
    }

    @Test
    fun anApplicationWithItsInvoicesIsStoredAndItsStatusReadBack() = runBlocking {
        Shopper.signUp(auth)
        val (form, submit) = application(listOf(SelectedInvoiceItem(uri = Photos.file(context, "invoice"))))
        // onIo waits for the block while idling the main looper, so anything the submitter posts
        // to the main thread also runs before the assertions.
        Photos.onIo { submit.submit() }
        // With one picked photo the result is a null error, the PENDING status and exactly one
        // uploaded URL.
        assertEquals(null, form.error.value)
        assertEquals("PENDING", form.status.value)
        assertEquals(1, form.uploadedInvoiceUrls.value.size)

        val status = mutableStateOf("")
        val storeName = mutableStateOf("")
        val isLoading = mutableStateOf(true)
        Photos.onIo {
            // Fills the states passed in. Only status and storeName are checked; the rest are
            // throwaway states.
            fetchVendorStatus(
                auth.getToken(), prefs, status, mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(null),
                isLoading, mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), storeName, mutableStateOf(""), mutableStateOf(""),
            )
        }
        assertEquals("PENDING", status.value)
        assertEquals("Dar Al Oud", storeName.value)
        // A raw request with the same bearer token reads the stored record. Its recentInvoicesUrls
        // must equal, in order, the URLs the form received.
        val stored = (URL("https://api.marketplace.example/api/v1/vendor/application/status").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer ${auth.getToken()}") }
            .inputStream.bufferedReader().use { JSONObject(it.readText()) }.getJSONObject("data").getJSONArray("recentInvoicesUrls")
        assertEquals(form.uploadedInvoiceUrls.value, List(stored.length()) { stored.getString(it) })

        // The review chat: a reply is sent, then read back with the conversation.
        val messages = mutableStateOf<List<JSONObject>>(emptyList())
        Photos.onIo { sendReviewReplyRequest(prefs, auth.getToken(), "When will my shop be reviewed?", mutableStateOf("x"), mutableStateOf(emptyList()), mutableStateOf(true)) }
        Photos.onIo { VendorApplicationScreenReviewChatLoad(prefs, auth.getToken(), messages) }
        // Matches any message with that content, so earlier messages in the conversation do not
        // change the result.
        assertTrue(messages.value.any { it.optString("content") == "When will my shop be reviewed?" })
    }

    @Test
    fun anApplicationWithoutAnyInvoiceIsNotSent() = runBlocking {
        Shopper.signUp(auth)
        val (form, submit) = application(emptyList())
        Photos.onIo { submit.submit() }
        // With no invoices the submitter sets this error, and the status keeps its initial empty
        // string.
        assertEquals("Failed to get invoice URLs", form.error.value)
        assertEquals("", form.status.value)
    }
}

package com.peldatix.app.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.peldatix.app.testing.Shopper
import com.peldatix.app.testing.StartApp
import com.peldatix.app.testing.sendInChat
import com.peldatix.app.vendor.Photos
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** What the backend holds, asked with the app's own client as the signed-in user. */
private fun backend(path: String): JSONObject {
    val retrofit = StartApp.retrofit
    val request = Request.Builder().url(retrofit.baseUrl().resolve(path)!!).build()
    return retrofit.callFactory().newCall(request).execute().use { JSONObject(it.body!!.string()) }
}

/** Answers the picker the screen just started with a picture the test makes. */
private fun pickPicture(app: AndroidComposeTestRule<*, *>, name: String) {
    val activity = app.activity as Activity
    val shadow = shadowOf(activity)
    val started = shadow.nextStartedActivityForResult
    shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Photos.file(activity, name)))
}

private fun AndroidComposeTestRule<*, *>.openDrawerItem(title: String) {
    StartApp.awaitText(this, "Oud Evening Live")
    onNodeWithContentDescription("Menu").performClick()
    tap(title)
    // until the drawer has slid out again: its scrim takes the taps meant for the screen below
    StartApp.settle(this, 5_000) { onAllNodesWithText(title).fetchSemanticsNodes().single().boundsInRoot.width == 0f }
}

/**
 * Taps the first node showing exactly [text] once it is placed and still: a tap while a screen or
 * the drawer slides in lands where the node is not yet, or only stops the slide.
 */
private fun AndroidComposeTestRule<*, *>.tap(text: String) {
    var last: Rect? = null
    check(StartApp.settle(this, 15_000) {
        val bounds = onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
        (bounds != null && bounds.width > 0f && bounds == last).also { last = bounds }
    }) { "\"$text\" never showed; on screen: ${StartApp.texts(onRoot(useUnmergedTree = true).fetchSemanticsNode())}" }
    onAllNodesWithText(text).onFirst().performClick()
}

/** The drawer's services for a new customer: vendor portal, stores, wholesale, suppliers, VIP, mail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class VendorStoresStartTest {
    @get:Rule val app = StartApp.rule(signIn = Shopper::signUp)

    /** The drawer's vendor portal takes the application with an invoice photo; the review chat takes a reply. */
    @Test
    fun aCustomerAppliesAsAVendorFromTheDrawer() {
        app.openDrawerItem("Vendor & Supplier Portal 📊")
        StartApp.awaitText(app, "Store name")
        app.onNodeWithText("Store name").performTextInput("Dar Al Oud")
        app.onNodeWithText("Owner full name").performTextInput("Samir Kassem")
        app.onNodeWithText("Attach Sales Invoices Images 📸").performScrollTo().performClick()
        pickPicture(app, "invoice")
        StartApp.awaitText(app, "1 invoice photos selected (1 uploaded ✓)")
        app.onNodeWithText("Submit Vendor Application Now 🚀").performScrollTo().performClick()
        StartApp.awaitText(app, "Application under review")

        val application = backend("api/v1/vendor/application/status").getJSONObject("data")
        assertEquals("PENDING", application.getString("status"))
        assertEquals("Dar Al Oud", application.getString("storeName"))
        assertEquals(1, application.getJSONArray("recentInvoicesUrls").length())

        // a reply to the review team reaches the backend's conversation
        val message = "When will my shop be reviewed? ${System.nanoTime()}"
        app.onNodeWithText("Write a message...").performTextInput(message)
        app.onNodeWithText("Send").performClick()
        check(StartApp.settle(app, 10_000) { // sent: the chat shows it and the field is empty again
            app.onAllNodesWithText(message, useUnmergedTree = true).fetchSemanticsNodes().let { n -> n.isNotEmpty() && n.none { SemanticsActions.SetText in it.config } }
        })
        val chat = backend("api/v1/chat/conversation/me").getJSONObject("data").getJSONArray("messages")
        assertTrue((0 until chat.length()).any { chat.getJSONObject(it).getString("content") == message })
    }

    /** The drawer's verified stores list the backend's sellers. */
    @Test
    fun theStoresDirectoryListsTheBackendsSellers() {
        app.openDrawerItem("Verified Stores & Sellers ✦")
        val sellers = backend("api/v1/sellers").getJSONArray("data")
        assertTrue(sellers.length() > 0)
        for (i in 0 until sellers.length()) StartApp.awaitText(app, sellers.getJSONObject(i).getString("storeName"))
    }

    /** The wholesale marketplace shows the backend's wholesale items; Quote shows an item's tier prices. */
    @Test
    fun theWholesaleMarketplaceShowsItsItemsAndAQuote() {
        app.openDrawerItem("Wholesale B2B Marketplace 🏢")
        StartApp.awaitText(app, "300.0 · MOQ 12 · Lumen Atelier")
        StartApp.awaitText(app, "Amber Oud Eau de Parfum")
        app.onAllNodesWithText("Quote").onFirst().performClick()
        StartApp.awaitText(app, "MOQ 12: 300.0")
    }

    /** An inquiry about a supplier's product, sent from the catalog, reaches the backend. */
    @Test
    fun aSupplierInquiryFromTheCatalogReachesTheBackend() {
        app.openDrawerItem("Supplier Sourcing Marketplace 🏭")
        app.tap("Inquire")
        StartApp.settle(app, 1_000) // the dialog's window comes up as the looper's clock runs
        val company = "Dune Traders ${System.nanoTime()}"
        app.onNodeWithText("Company name").performTextInput(company)
        app.onNodeWithText("Quantity", substring = true).performTextInput("48")
        app.onNodeWithText("Send").performClick()
        StartApp.awaitText(app, "Inquiry sent")
        val stored = File("stubs/backend/.gen/server.log").readLines().last { it.startsWith("Inquiry ") && company in it }
        assertEquals(48, JSONObject(stored.removePrefix("Inquiry ")).getInt("requestedQuantity"))
    }

    /** The VIP concierge shows its services; its support button opens support. */
    @Test
    fun theVipConciergeOpensSupport() {
        app.openDrawerItem("VIP Lounge & Concierge 👑")
        StartApp.awaitText(app, "Curated Bespoke Privileges")
        app.onNodeWithText("Speak to Personal Support Specialist").performScrollTo().performClick()
        StartApp.awaitText(app, "Type a message")
    }

    /** The drawer's webmail opens the business mail with the signed-in user's address. */
    @Test
    fun theWebmailShowsTheBusinessMail() {
        app.openDrawerItem("Sovereign Webmail ✉️")
        StartApp.awaitText(app, "Official Corporate Email ✉️")
        val email = app.activity.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE).getString("user_email", null)!!
        StartApp.awaitText(app, email)
    }
}

/** The seeded seller adds a product from the seller app and submits it for review. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SellerProductUploadStartTest {
    @get:Rule val app = StartApp.rule(signIn = StartApp.login("seller@peldatix.example", "Seller#2024"))

    @Test
    fun theSellerSubmitsANewProductForReview() {
        app.openDrawerItem("Vendor & Supplier Portal 📊")
        app.tap("Product") // the seller app home's action (home's "Products" is no match)
        app.tap("Luxury Watches")
        app.tap("Next")
        app.tap("English")
        val name = "Falcon Steel Diver ${System.nanoTime()}"
        StartApp.awaitText(app, "Product name")
        app.onNodeWithText("Product name").performTextInput(name)
        app.tap("Next")
        app.tap("+ Add gallery images")
        pickPicture(app, "watch")
        StartApp.awaitText(app, "Gallery (1)")
        app.tap("Next")
        StartApp.awaitText(app, "Variants & Options")
        app.tap("Next")
        StartApp.awaitText(app, "Price (")
        app.onNodeWithText("Price (", substring = true).performTextInput("1250")
        app.tap("Next")
        StartApp.awaitText(app, "Review & Submit")
        app.tap("Submit for Review")
        StartApp.awaitText(app, "Product submitted for review 🎉", 30_000)

        val mine = backend("api/v1/products?vendorId=101").getJSONObject("data").getJSONArray("content")
        val product = (0 until mine.length()).map { mine.getJSONObject(it) }.single { it.getString("name") == name }
        assertEquals("PENDING_REVIEW", product.getString("moderationStatus"))
        assertEquals(1250.0, product.getDouble("price"), 0.0)
        assertTrue(product.getJSONArray("images").length() > 0)
    }
}

/**
 * A store link opens the seeded store's public profile with its products from the backend;
 * its chat reaches the store's seller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class StorefrontLinkStartTest {
    @get:Rule val app = StartApp.rule(link = "peldatix://store/lumen-atelier", signIn = Shopper::signUp)

    @Test
    fun aStoreLinkOpensTheStoreWithItsProducts() {
        val retail = backend("api/v1/products?vendorId=101&audience=RETAIL").getJSONObject("data").getJSONArray("content")
        StartApp.awaitText(app, "Lumen Atelier")
        // the store shows its products by their Arabic names where they have one
        for (i in 0 until retail.length()) StartApp.awaitText(app, retail.getJSONObject(i).getString("nameAr"))
        app.onNodeWithText("Wholesale").performClick()
        StartApp.awaitText(app, "300.0 · MOQ 12")
        val retailOnly = (0 until retail.length()).map { retail.getJSONObject(it) }.first { it.isNull("wholesalePrice") }
        assertTrue(app.onAllNodesWithText(retailOnly.getString("nameAr")).fetchSemanticsNodes().isEmpty())

        // the store's chat, over the page: the message lands in the threads of its seller (user 1)
        app.onNodeWithText("Chat").performClick()
        app.sendInChat("Do you ship to Doha?")
        check(StartApp.settle(app, 10_000) {
            val threads = backend("api/v1/chat/seller/threads?sellerId=1").getJSONArray("data")
            (0 until threads.length()).any { threads.getJSONObject(it).optString("lastMessage") == "Do you ship to Doha?" }
        })
    }
}

package com.peldatix.app.start

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.peldatix.app.data.remote.CartApi
import com.peldatix.app.data.remote.OrderApi
import com.peldatix.app.data.remote.ProductApi
import com.peldatix.app.data.remote.WishlistApi
import com.peldatix.app.domain.model.AddToCartRequest
import com.peldatix.app.domain.model.Address
import com.peldatix.app.domain.model.CreateOrderRequest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config

private fun AndroidComposeTestRule<*, *>.shows(text: String) =
    onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

/** Settles until all of [present] show and none of [absent] (e.g. the feed of the home left behind). */
private fun AndroidComposeTestRule<*, *>.awaitScreen(present: List<String>, absent: List<String> = listOf(HOME_ONLY)) =
    check(StartApp.settle(this, 15_000) { present.all { shows(it) } && absent.none { shows(it) } }) {
        "Wanted $present without $absent; on screen: ${onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(StartApp::texts)}"
    }

/** A product of the home's feed that none of the screens below lists. */
private const val HOME_ONLY = "Amber Oud Eau de Parfum"

private fun AndroidComposeTestRule<*, *>.openDrawer() {
    see("Oud Evening Live") // home, settled
    onNodeWithContentDescription("Menu").performClick()
    StartApp.settle(this, 1_000)
}

/** Asks the backend (as the signed-in user) until [done] holds, while the app runs on. */
private fun <T> AndroidComposeTestRule<*, *>.backend(call: suspend () -> T, done: (T) -> Boolean): T {
    var last: T? = null
    StartApp.settle(this, 10_000) { done(runBlocking { call() }.also { last = it }) }
    return last!!.also { check(done(it)) { "The backend never agreed: $it" } }
}

private fun productsOf(categoryId: Long? = null, query: String? = null) = runBlocking {
    StartApp.retrofit.create(ProductApi::class.java).searchProducts(query, categoryId).body()!!.data!!.content.map { it.name!! }
}

/** A new customer at home, reaching each job through the bottom bar, the drawer and the feed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ShopStartTest {
    @get:Rule val app = StartApp.rule(signIn = Shopper::signUp)

    private val cart get() = StartApp.retrofit.create(CartApi::class.java)
    private val orders get() = StartApp.retrofit.create(OrderApi::class.java)

    private fun tap(text: String) = app.onNode(hasText(text) and hasClickAction()).performClick()

    /** A drawer category row and the Categories tab each open that category's products only. */
    @Test
    fun categoriesFromTheDrawerAndTheTab() {
        StartApp.awaitText(app, "Amber Oud Eau de Parfum")
        app.openDrawer()
        // the drawer's row, after the home's category circle of the same name
        app.onAllNodesWithText("Home Decor").onLast().performClick()
        app.awaitScreen(productsOf(categoryId = 5) + "price low to high")

        app.onNodeWithContentDescription("Back").performClick()
        app.see("Oud Evening Live")
        tap("Categories")
        // the tab's circle, before the drawer's row
        val watches = app.onAllNodes(hasText("Watches") and hasClickAction())
        StartApp.settle(app, 10_000) { watches.fetchSemanticsNodes().size == 2 }
        StartApp.settle(app, 600)
        watches.onFirst().performClick()
        app.awaitScreen(productsOf(categoryId = 2) + "price low to high")
    }

    /** The home's 3D mall banner starts UnityMallActivity. */
    @Test
    fun mallBannerStartsTheMall() {
        app.see("Enter the 3D Mall")
        app.onNodeWithText("Enter the 3D Mall", substring = true).performClick()
        assertEquals(
            "com.peldatix.app.presentation.product.UnityMallActivity",
            shadowOf(app.activity).nextStartedActivity.component!!.className
        )
    }

    /** Add to cart on the product, then in the cart raise the quantity and remove it. */
    @Test
    fun cartFromTheProduct() {
        app.see("Falcon Chronograph Watch")
        app.onAllNodesWithText("Falcon Chronograph Watch").onFirst().performClick()
        app.see("Add to Cart")
        app.onNodeWithText("Add to Cart").performClick()
        val added = app.backend({ cart.getCart().body()!!.data!!.items }) { it.size == 1 }.single()
        assertEquals(4L to 1, added.productId to added.quantity)

        app.onNodeWithContentDescription("Back").performClick()
        app.see("Oud Evening Live")
        tap("Cart")
        app.awaitScreen(listOf("Checkout", "Falcon Chronograph Watch"))
        StartApp.settle(app, 600)
        app.onNodeWithContentDescription("Increase").performClick()
        app.backend({ cart.getCart().body()!!.data!!.items }) { it.singleOrNull()?.quantity == 2 }
        StartApp.awaitText(app, "Total: $ 3700.00")
        app.onNodeWithContentDescription("Remove").performClick()
        app.backend({ cart.getCart().body()!!.data!!.items }) { it.isEmpty() }
        StartApp.awaitText(app, "Your cart is empty")
    }

    /** From the cart, fill in the delivery details and place the order; the backend has it. */
    @Test
    fun checkoutFromTheCart() {
        runBlocking { cart.addToCart(AddToCartRequest(5, 2, null, null, null)) }
        app.see("Oud Evening Live")
        tap("Cart")
        app.see("Total: $ 2180.00")
        tap("Checkout")
        StartApp.awaitText(app, "Full Legal Name")
        app.onNodeWithText("Full Legal Name *").performTextInput("Samir Kassem")
        app.onNodeWithText("Receiver Phone Number *").performTextInput("+966501234567")
        app.onNodeWithText("Province / Region *").performTextInput("Riyadh Province")
        app.onNodeWithText("City").performTextInput("Riyadh")
        app.onNodeWithText("District / Neighborhood *").performTextInput("Al Olaya")
        app.onNodeWithText("Street & Building *").performTextInput("King Fahd Road, Tower 7")
        app.see("Confirm Order & Checkout")
        app.onNodeWithText("Confirm Order & Checkout").performClick()

        val order = app.backend({ orders.getOrders().body()!!.data!!.content }) { it.size == 1 }.single()
        assertEquals(2180.0, order.totalAmount, 0.001)
        assertEquals("Riyadh" to "Samir Kassem", order.shippingAddress?.city to order.customerName)
        StartApp.awaitText(app, "Oud Evening Live") // back home
        assertEquals("Order placed successfully! Thank you for choosing PELDATIX", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { cart.getCart() }.body()!!.data!!.items.isEmpty())
    }

    /** The drawer's "Orders & Invoices" lists the order the user placed. */
    @Test
    fun orderHistoryFromTheDrawer() {
        runBlocking {
            cart.addToCart(AddToCartRequest(9, 1, null, null, null))
            orders.createOrder(
                CreateOrderRequest(listOf(OrderItemRequest(9, 1)), Address(street = "4 Corniche Road", city = "Abu Dhabi", country = "AE"), "COD", "Samir Kassem", "+971501234567")
            )
        }
        val placed = app.backend({ orders.getOrders().body()!!.data!!.content }) { it.size == 1 }.single()
        app.openDrawer()
        app.onNodeWithText("Orders & Invoices").performClick()
        app.awaitScreen(listOf("#${placed.id}", "Crescent Leather Tote"))
    }
}

/** A search link, as a shared link or the push would open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp") // the drawer's lower rows
class SearchStartTest {
    @get:Rule val app = StartApp.rule("peldatix://search?query=watch", signIn = Shopper::signUp)

    /** peldatix://search?query=watch shows the backend's matches; a new word shows its own. */
    @Test
    fun searchLinkShowsTheMatches() {
        val watches = productsOf(query = "watch")
        app.awaitScreen(watches)

        app.onNode(hasSetTextAction()).performTextClearance()
        app.onNode(hasSetTextAction()).performTextInput("vase")
        app.onNode(hasSetTextAction()).performImeAction()
        app.awaitScreen(listOf("Oasis Ceramic Vase"), absent = watches)
    }

    /** The heart on a found product puts it in the wishlist: the drawer's Wishlist and the backend list it. */
    @Test
    fun wishlistFromTheSearch() {
        app.awaitScreen(listOf("Pearl Dial Dress Watch"))
        StartApp.settle(app, 600)
        app.onAllNodesWithContentDescription("Wishlist").onFirst().performClick()
        val saved = app.backend({ StartApp.retrofit.create(WishlistApi::class.java).getWishlist().body()!!.data!! }) { it.size == 1 }.single()
        val name = runBlocking { StartApp.retrofit.create(ProductApi::class.java).getProductDetails(saved).body()!!.data!!.name!! }

        app.onNodeWithContentDescription("Back").performClick()
        app.openDrawer()
        app.onNodeWithText("Wishlist & Saved").performClick()
        app.awaitScreen(listOf(name))
    }
}

/** A push naming a category (its categoryId extra). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CategoryPushStartTest {
    @get:Rule val app = StartApp.rule(extras = mapOf("categoryId" to "5"))

    /** The push's category opens the search of that category's products. */
    @Test
    fun categoryExtraSearchesTheCategory() {
        app.awaitScreen(productsOf(categoryId = 5))
    }
}

/** A product link, as a shared link opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class ProductLinkStartTest {
    @get:Rule val app = StartApp.rule("peldatix://product/12")

    /** "View in AR" on a product with a 3D model starts ARPlacementActivity with that model. */
    @Test
    fun arPreviewFromTheProduct() {
        val vase = runBlocking { StartApp.retrofit.create(ProductApi::class.java).getProductDetails(12).body()!!.data!! }
        app.see("View in AR")
        app.onNodeWithText("View in AR", substring = true).performClick()
        val started = shadowOf(app.activity).nextStartedActivity
        assertEquals("com.peldatix.app.presentation.product.ARPlacementActivity", started.component!!.className)
        assertEquals(vase.glbUrl!! to vase.name, started.getStringExtra("glbUrl") to started.getStringExtra("productName"))
    }
}

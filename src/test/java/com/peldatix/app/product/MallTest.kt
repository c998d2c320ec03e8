/*
 * Drives the mall screen's add-to-bag helper directly against the injected repositories. A freshly
 * signed-up shopper finds one product by search, and the test wraps it as a MallProduct. It then
 * calls the helper with Compose state holders standing in for the screen's bag count, 3D surface,
 * a flag and the current selection. Finally it reads the cart back through the repository and
 * checks what the helper left in those holders.
 */
package com.peldatix.app.product

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.product.MallProduct
import com.peldatix.app.presentation.product.addToCartCoroutine
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import com.peldatix.app.testing.Shopper
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class MallTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var cart: CartRepository

    @Before fun inject() = hilt.inject()

    @Test
    fun theMallsAddToBagPutsTheProductInTheCart() = runBlocking {
        Shopper.signUp(auth)
        // single() fails the test unless the search returns exactly one product, so the seeded
        // catalogue must hold exactly one match for this word.
        val watch = products.searchProducts("Pearl").getOrThrow().single()
        // The !! on name and price throw if the search result lacks either one; a missing image
        // URL becomes an empty string instead.
        val product = MallProduct(watch.id, watch.name!!, watch.price!!, watch.primaryImageUrl.orEmpty())
        val selected = mutableStateOf<MallProduct?>(product)
        val bag = mutableIntStateOf(0)

        addToCartCoroutine(
            cart, product, bag, mutableStateOf<PeldatixNativeMallSurfaceView?>(null),
            ApplicationProvider.getApplicationContext(), mutableStateOf(false), selected
        )

        val line = cart.getCart().getOrThrow().items.single()
        assertEquals(watch.id to 1, line.productId to line.quantity)
        // After one add, the bag count must read 1 and the selected product must be cleared to
        // null.
        assertEquals(1 to null, bag.intValue to selected.value)
    }
}

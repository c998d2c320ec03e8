/*
 * Exercises the product studio's action classes over plain Compose states, with no screen. A Form
 * holds the states as the screen would and builds a new NextClickAction or SubmitProductAction
 * over them on each call. The first test runs the step-2 check with and without an English name.
 * The second signs in a seller, generates a colour-by-size variant matrix, gives each variant
 * stock and submits on an IO scope. It then checks the result through loadSellerData and the
 * product search.
 */
package com.peldatix.app.vendor

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.peldatix.app.domain.model.LoginRequest
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.seller.SellerAnalyticsState
import com.peldatix.app.presentation.seller.SellerProductItem
import com.peldatix.app.presentation.seller.SellerProfileState
import com.peldatix.app.presentation.seller.loadSellerData
import com.peldatix.app.presentation.vendor.ColorSwatchItem
import com.peldatix.app.presentation.vendor.GenerateMatrixAction
import com.peldatix.app.presentation.vendor.NextClickAction
import com.peldatix.app.presentation.vendor.SetVariantStockAction
import com.peldatix.app.presentation.vendor.SubmitProductAction
import com.peldatix.app.presentation.vendor.VariantMatrixItem
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The product studio: a step's required field, the variant matrix and a submission for review. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class VendorProductUploadTest {
    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var auth: AuthRepository
    @Inject lateinit var products: ProductRepository
    @Inject lateinit var prefs: SharedPreferences

    @Before fun inject() = hilt.inject()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The form's state, as the studio screen holds it. */
    private inner class Form {
        // Starts at step 2, the step whose check the first test exercises, with a category and two
        // markets already chosen.
        val step = mutableIntStateOf(2)
        val error = mutableStateOf("")
        val categoryId = mutableStateOf("2")
        val categoryName = mutableStateOf("Designer Bags")
        val markets = mutableStateOf(listOf("SA", "AE"))
        val worldwide = mutableStateOf(false)
        val nameAr = mutableStateOf("")
        val nameEn = mutableStateOf("")
        val cover = mutableStateOf<Uri?>(null)
        val coverUrl = mutableStateOf<String?>(null)
        val gallery = mutableStateOf<List<Uri>>(emptyList())
        val variants = mutableStateOf<List<VariantMatrixItem>>(emptyList())
        val colors = mutableStateOf<List<ColorSwatchItem>>(emptyList())
        val sizes = mutableStateOf<List<String>>(emptyList())
        val sku = mutableStateOf("")
        val price = mutableStateOf("")
        val wholesale = mutableStateOf("")
        val lowStock = mutableIntStateOf(5)
        val submitting = mutableStateOf(false)
        val status = mutableStateOf<String?>(null)
        val success = mutableStateOf(false)

        // Builds the action over the current states and invokes it at once. The action reads and
        // writes these shared states, so a later call sees the step and error an earlier call
        // left.
        fun next() = NextClickAction(step, false, error, categoryId, markets, worldwide, nameAr, nameEn, cover, coverUrl, gallery, variants, colors, sizes, sku, price, wholesale, lowStock)()

        // The submission runs in its own IO scope and may not have finished when this returns, so
        // callers wait on success or submitting. Only the states the tests read are Form fields;
        // the rest are fixed inputs.
        fun submit(sellerPrefs: SharedPreferences) = SubmitProductAction(
            auth.getToken(), false, CoroutineScope(Dispatchers.IO), error, categoryId, markets, worldwide, nameAr, nameEn, cover, coverUrl,
            gallery, variants, colors, sizes, sku, price, wholesale, lowStock, sellerPrefs, prefs, submitting, status, context,
            mutableStateOf(emptyList()), mutableStateOf(""), mutableStateOf(null), mutableStateOf(""), mutableIntStateOf(0), "AED",
            mutableStateOf(""), mutableStateOf(""), mutableStateOf("A soft leather tote"), mutableStateOf("A soft leather tote in two colours"),
            mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf("RETAIL"), mutableStateOf("NEW"), mutableStateOf("Lumen"),
            mutableStateOf("2026"), mutableStateOf("0.8"), mutableStateOf("40"), mutableStateOf("12"), mutableStateOf("30"), mutableStateOf("STANDARD"),
            {}, mutableStateOf(false), categoryName, success,
        )()
    }

    @Test
    fun nextRefusesTheInfoStepWithoutAName() {
        val form = Form()
        form.next()
        assertEquals(2, form.step.intValue)
        assertEquals("Please enter the product name", form.error.value)
        // Only the English name is set, and the Arabic one stays empty. The step still advances
        // from 2 to 3 and the error is cleared.
        form.nameEn.value = "Tote"
        form.next()
        assertEquals(3, form.step.intValue)
        assertEquals("", form.error.value)
    }

    @Test
    fun twoColoursAndTwoSizesMakeFourVariantsAndTheSubmittedProductIsInTheSellersInventory() = runBlocking {
        auth.login(LoginRequest("seller@peldatix.example", "Seller#2024")).getOrThrow()
        val form = Form()
        // The nano-time suffix keeps the name unique on the server, so single() below finds
        // exactly this product; it throws on none or several.
        form.nameEn.value = "Tote ${System.nanoTime()}"
        form.price.value = "950"
        form.cover.value = Photos.file(context, "cover")
        form.gallery.value = listOf(Photos.file(context, "side"))
        form.colors.value = listOf(ColorSwatchItem("#000000", "أسود", "Black"), ColorSwatchItem("#D4AF37", "ذهبي", "Gold"))
        form.sizes.value = listOf("M", "L")
        // Builds every colour × size pair, colour first: 2 colours × 2 sizes gives Black/M,
        // Black/L, Gold/M, Gold/L.
        GenerateMatrixAction(form.colors, form.sizes, form.sku, form.price, form.wholesale, form.lowStock, form.variants)()
        assertEquals(listOf("Black/M", "Black/L", "Gold/M", "Gold/L"), form.variants.value.map { "${it.colorName}/${it.sizeName}" })
        // Sets each of the four variants to 3, which is why the inventory later reports 4 × 3 = 12
        // in stock.
        form.variants.value.forEach { SetVariantStockAction(form.variants)(it.id, 3) }

        // A separate preferences file for the seller side. The submission must set its
        // refresh_seller_products flag, which is checked below.
        val sellerPrefs = context.getSharedPreferences("peldatix_seller_prefs", Context.MODE_PRIVATE)
        form.submit(sellerPrefs)
        // idleUntil idles the main looper every 20 ms and fails after 20 seconds. It stops on
        // success or once submitting is false.
        Photos.idleUntil { form.success.value || !form.submitting.value }
        assertEquals("", form.error.value)
        assertTrue(form.success.value)
        assertTrue(sellerPrefs.getBoolean("refresh_seller_products", false))

        // The seller app's inventory, loaded as the seller app loads it.
        val inventory = mutableStateOf(emptyList<SellerProductItem>())
        val isLoading = mutableStateOf(true)
        // The load is launched on the Main dispatcher, which under Robolectric runs only when the
        // main looper is idled, so the wait below is what drives it. user_id is read from prefs,
        // with -1 when it is absent.
        loadSellerData(
            CoroutineScope(Dispatchers.Main), inventory, mutableStateOf(SellerProfileState()), isLoading, prefs, auth.getToken()!!,
            prefs.getLong("user_id", -1L), mutableStateOf(emptyList()), mutableStateOf(emptyList()), mutableStateOf(emptyList()),
            mutableStateOf(SellerAnalyticsState()), mutableStateOf(false), mutableStateOf(null),
        )
        Photos.idleUntil { !isLoading.value }
        val product = inventory.value.single { it.name == form.nameEn.value }
        // A fresh submission is PENDING_REVIEW, and its cover was uploaded, so the image URL
        // points under /media/uploads/.
        assertEquals("PENDING_REVIEW", product.approvalStatus)
        assertEquals(12, product.stockQuantity)
        assertTrue(product.imageUrl!!.contains("/media/uploads/"))
        // Not in the catalogue before it is approved.
        assertFalse(products.searchProducts(form.nameEn.value).getOrThrow().any { it.name == form.nameEn.value })
    }
}

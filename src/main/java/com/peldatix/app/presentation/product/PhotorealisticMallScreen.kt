/*
 * Hosts the native 3D mall view in Compose and wires it to the shop's data and controls. Products
 * loaded from homeRepository are pushed into the view as plain maps. The view reports proximity
 * and add-to-cart events by product id, and these are resolved against that same list. Remembered
 * states, some seeded from shared preferences, are shared with the top bar, the joystick and one
 * overlay panel. Every call into the view goes through nativeMallViewRef, which the AndroidView
 * factory sets and onRelease clears.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.localizedName
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import kotlinx.coroutines.launch

/**
 * The 3D mall: the native GL mall with the shop's products on its pedestals, a joystick to walk,
 * the floor elevator, the shopper onboarding card and the card of the product the shopper walks
 * up to, whose add to bag goes to the cart.
 */
@Composable
fun PhotorealisticMallScreen(
    targetZone: String,
    userName: String,
    isGuest: Boolean,
    homeRepository: HomeRepository,
    productRepository: ProductRepository,
    cartRepository: CartRepository,
    onCloseClick: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The onboarding flag, nickname, gender and wardrobe index below are read from this file only
    // when their states are first remembered. Later writes to the file do not re-seed those
    // states.
    val shopperPrefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Seeded from the app language. The top-bar toggle flips only this state, which every panel
    // receives.
    val isArabicLanguage = remember { mutableStateOf(LocalizationManager.isArabic(context)) }
    // The shop's prices are in its own currency, so they are shown as they are.
    val selectedCountry = remember { mutableStateOf(MallCountryConfig("AE", "🇦🇪", "الإمارات العربية المتحدة", "United Arab Emirates", "AED", "د.إ", 1.0)) }
    // Every caller uses ?., so a call made while no view exists is dropped.
    val nativeMallViewRef = remember { mutableStateOf<PeldatixNativeMallSurfaceView?>(null) }
    val liveProducts = remember { mutableStateOf<List<Product>>(emptyList()) }
    val selectedProduct = remember { mutableStateOf<MallProduct?>(null) }
    val shoppingBagCount = remember { mutableIntStateOf(0) }
    val currentFloor = remember { mutableIntStateOf(1) }
    val showElevatorModal = remember { mutableStateOf(false) }
    val hasCompletedOnboarding = remember { mutableStateOf(shopperPrefs.getBoolean("has_completed_onboarding", false)) }
    // The onboarding card opens on entry only when the saved flag is false. The nickname button
    // can reopen it later.
    val showOnboardingModal = remember { mutableStateOf(!hasCompletedOnboarding.value) }
    // A saved value wins. With none saved, the nickname falls back to userName, the gender to
    // "male" and the wardrobe index to 0.
    val shopperNickname = remember { mutableStateOf(shopperPrefs.getString("shopper_nickname", null) ?: userName) }
    val shopperGender = remember { mutableStateOf(shopperPrefs.getString("shopper_gender", null) ?: "male") }
    val shopperWardrobeIndex = remember { mutableIntStateOf(shopperPrefs.getInt("shopper_wardrobe_index", 0)) }
    val isThirdPerson = remember { mutableStateOf(true) }
    // Turns an id from the view into a MallProduct from the loaded list. It returns null while
    // nothing is loaded or when the id is unknown. A missing price becomes 0.0. Example: id 42
    // with a null price gives MallProduct(42, name, 0.0, url).
    val mallProductOf = { id: Long -> liveProducts.value.find { it.id == id }?.let { MallProduct(it.id, it.localizedName, it.price ?: 0.0, it.primaryImageUrl.orEmpty()) } }

    // Runs once per entry into composition. Only success is handled, so after a failure the list
    // stays empty and no id resolves.
    LaunchedEffect(Unit) { homeRepository.getProducts().onSuccess { liveProducts.value = it } }
    // Keyed on both the view and the list, so it runs again after whichever of the two arrives
    // last. Each map carries the localized name as name_ar when there is no Arabic name, 0.0 for a
    // missing price and the lowercased category.
    LaunchedEffect(nativeMallViewRef.value, liveProducts.value) {
        nativeMallViewRef.value?.updateProducts(liveProducts.value.map {
            mapOf("id" to it.id, "name" to it.localizedName, "name_ar" to (it.nameAr ?: it.localizedName), "price" to (it.price ?: 0.0), "category" to it.categoryName.orEmpty().lowercase())
        })
    }
    // Re-sends camera mode and appearance when the onboarding card changes either one. The effect
    // is not keyed on the view, so a run while the ref is null is not repeated.
    LaunchedEffect(isThirdPerson.value, shopperGender.value, shopperWardrobeIndex.intValue) {
        nativeMallViewRef.value?.setCameraMode(isThirdPerson.value)
        nativeMallViewRef.value?.setShopperAppearance(shopperGender.value, shopperWardrobeIndex.intValue)
    }

    Box(Modifier.fillMaxSize().background(Color(0xFF0A0F1D))) {
        AndroidView(
            factory = { ctx ->
                PeldatixNativeMallSurfaceView(ctx).apply {
                    // Zone and appearance are applied before the ref is published, so the view
                    // starts in targetZone with the saved look.
                    teleportToZone(targetZone)
                    setShopperAppearance(shopperGender.value, shopperWardrobeIndex.intValue)
                    // A null pedestal, or one whose product is not loaded, leaves the shown card
                    // as it is. Only a match replaces it.
                    onProximityChanged = { pedestal -> pedestal?.let { mallProductOf(it.id) }?.let { selectedProduct.value = it } }
                    // The second argument is ignored. The add runs in the screen's coroutine
                    // scope, so it is cancelled if the screen leaves composition.
                    onAddToCart = { productId, _ ->
                        mallProductOf(productId)?.let { product ->
                            scope.launch { addToCartCoroutine(cartRepository, product, shoppingBagCount, nativeMallViewRef, context, isArabicLanguage, selectedProduct) }
                        }
                    }
                    nativeMallViewRef.value = this
                }
            },
            onRelease = { nativeMallViewRef.value = null },
            modifier = Modifier.fillMaxSize()
        )
        Row(
            Modifier.align(Alignment.TopStart).fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onCloseClick) { Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White) }
            // The count starts at 0 on each entry, not at the cart's contents.
            Text("🛍 ${shoppingBagCount.intValue}", color = Color.White, fontWeight = FontWeight.Bold)
            TextButton(onClick = { showElevatorModal.value = true }) { Text(if (isArabicLanguage.value) "المصعد" else "Elevator", color = Color.White) }
            TextButton(onClick = { showOnboardingModal.value = true }) { Text(shopperNickname.value, color = Color.White) }
            TextButton(onClick = { isArabicLanguage.value = !isArabicLanguage.value }) { Text(if (isArabicLanguage.value) "EN" else "ع", color = Color.White) }
        }
        // The joystick's y is negated before it reaches setMovement.
        VirtualLocomotionJoystick(
            modifier = Modifier.align(Alignment.BottomStart).padding(24.dp),
            onSprintChange = { nativeMallViewRef.value?.setSprint(it) },
            onValueChange = { x, y -> nativeMallViewRef.value?.setMovement(x, -y) }
        )
        val panel = Modifier.align(Alignment.Center).widthIn(max = 560.dp).padding(16.dp).background(Color(0xF20F172A), RoundedCornerShape(24.dp))
        // Only one panel shows at a time. The elevator wins over onboarding, which wins over the
        // product card. Example: with onboarding pending, opening the elevator hides the
        // onboarding card, and it returns when the elevator closes.
        if (showElevatorModal.value) {
            Box(panel) { FloorSelectorContent(isArabicLanguage, showElevatorModal, currentFloor, context, nativeMallViewRef) }
        } else if (showOnboardingModal.value) {
            Column(panel) {
                PhotorealisticMallOnboardingCard(
                    isLandscape, isArabicLanguage, hasCompletedOnboarding, showOnboardingModal, shopperNickname, shopperGender,
                    shopperWardrobeIndex, shopperPrefs, context, isThirdPerson, nativeMallViewRef
                )
            }
        } else selectedProduct.value?.let { product ->
            Column(Modifier.align(Alignment.BottomCenter).widthIn(max = 560.dp).padding(16.dp).background(Color(0xF20F172A), RoundedCornerShape(24.dp))) {
                with(MallProductCardContent(product, selectedProduct, isArabicLanguage, selectedCountry, context, isGuest, scope, cartRepository, shoppingBagCount, nativeMallViewRef)) { invoke() }
            }
        }
    }
}

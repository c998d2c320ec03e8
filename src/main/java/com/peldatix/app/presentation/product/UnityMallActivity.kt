/*
 * Hosts a full-screen 3D mall screen. The activity reads the sign-in token and stored user name
 * from shared preferences and shows guests a choice card first. It then hands the target zone, a
 * display name, the guest flag and three injected repositories to PhotorealisticMallScreen. Static
 * entry points in the companion and instance callbacks let outside callers add products to the
 * cart, log selections, trigger vibration or close the screen; each first hops to the main thread.
 * The companion holds the latest created activity so the static entry points have a target, and
 * onDestroy releases it. Below the class sit a fixed country list and get/set helpers over the
 * mall screen's Compose state holders.
 */
package com.peldatix.app.presentation.product

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.model.Product
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import com.peldatix.app.presentation.product.mall3d.resource.PeldatixHdResourceManager
import com.peldatix.app.presentation.product.mall3d.world.NativeProductPedestal

@AndroidEntryPoint(ComponentActivity::class)
class UnityMallActivity : Hilt_UnityMallActivity() {

    /**
     * The same instance serves the companion callbacks and onAddToCartFromUnity, and is also
     * handed to the mall screen.
     */
    @Inject
    lateinit var cartRepository: CartRepository

    /**
     * homeRepository and productRepository are only passed on to PhotorealisticMallScreen; the
     * activity makes no calls on them itself.
     */
    @Inject
    lateinit var homeRepository: HomeRepository

    @Inject
    lateinit var productRepository: ProductRepository

    /**
     * Holds one activity reference so that static callers, which have no activity of their own,
     * can still reach the injected cart repository and show toasts.
     */
    companion object {
        @Volatile
        private var instance: UnityMallActivity? = null

        @JvmStatic
        fun onNativeAddToCart(productId: Long, quantity: Int) {
            // With no live activity, for example after onDestroy cleared the reference, the
            // request is ignored with no toast and no cart write.
            val activity = instance ?: return
            activity.runOnUiThread {
                // lifecycleScope ties the coroutine to this activity, so pending work is cancelled
                // when the activity is destroyed instead of showing a toast on a dead window.
                activity.lifecycleScope.launch {
                    try {
                        // getOrThrow turns a failed result into an exception, so the success toast
                        // appears only after the repository reports success and every failure path
                        // ends in the single catch below.
                        activity.cartRepository.addToCart(productId, quantity).getOrThrow()
                        Toast.makeText(
                            activity,
                            "🛒 تمت إضافة المنتج (ID: $productId) إلى سلة المشتريات",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        // Fallback
                        Toast.makeText(activity, "⚠️ تعذرت إضافة المنتج إلى السلة", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * Performs the same cart write and error handling as onNativeAddToCart; the only
         * difference is the text of the success toast.
         */
        @JvmStatic
        fun onNativeDirectCheckout(productId: Long, quantity: Int) {
            val activity = instance ?: return
            activity.runOnUiThread {
                activity.lifecycleScope.launch {
                    try {
                        activity.cartRepository.addToCart(productId, quantity).getOrThrow()
                        Toast.makeText(
                            activity,
                            "⚡ جاري الانتقال لصفحة إتمام الدفع الفوري...",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        // Fallback
                        Toast.makeText(activity, "⚠️ تعذرت إضافة المنتج إلى السلة", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Order matters: super.onCreate injects the fields, the activity then registers itself, sets
     * up the window, and only then builds the Compose tree.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any UI is built so that static callbacks arriving while the screen
        // loads already find this activity.
        instance = this

        // Enable immersive full-screen display mode
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The legacy visibility flags cover older platform behaviour; the insets controller below
        // applies the same hiding through the newer API, so both are set.
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        // WindowCompat.setDecorFitsSystemWindows(false) above lets content draw behind the bars,
        // and this controller hides them entirely.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe from a screen edge shows the bars only temporarily; they hide again by
        // themselves, so the mall stays full screen.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Request microphone permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and does not block: onCreate goes on and builds the
            // screen whatever the user answers. 101 is the request code echoed back to the
            // permission result callback.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 101)
        }

        // A missing extra falls back to "lobby", so the screen always receives a non-null zone.
        val targetZoneValue = intent.getStringExtra("targetZone") ?: "lobby"

        // Retrieve authentication and guest status from SharedPreferences
        val sharedPrefs = getSharedPreferences("peldatix_prefs", MODE_PRIVATE)
        // Only presence matters here; the token value itself is not passed anywhere in this class.
        val authToken = sharedPrefs.getString("jwt_token", null)
        // A missing, empty or whitespace-only token all count as guest; for example, "  " gives
        // isGuest = true.
        val isGuest = authToken.isNullOrBlank()
        
        // The stored name is used as is, even for guests; null only when the key was never
        // written.
        val retrievedFirstName = sharedPrefs.getString("user_name", null)
        // Reads as name ?: (if …): a stored "Sara" wins for anyone, while a signed-in user with no
        // stored name gets "VIP_Member". A guest with no stored name gets "Guest".
        val finalUserName = retrievedFirstName ?: if (isGuest) "Guest" else "VIP_Member"


        // isGuest, finalUserName and targetZoneValue are captured once here; a later sign-in does
        // not update them without a new activity.
        setContent {
            MaterialTheme {
                // Local state to select whether guest has clicked "Explore Mall"
                var guestExploreAllowed by remember { mutableStateOf(!isGuest) }

                // guestExploreAllowed starts as !isGuest, so signed-in users go straight to the
                // mall. It lives in remember, so a recreated activity (for example after rotation)
                // starts over and shows a guest the card again. In the mall branch guests are
                // always named "VIP_Guest", so finalUserName only reaches the screen for signed-in
                // users.
                if (isGuest && !guestExploreAllowed) {
                    // --- PREMIUM LUXURY GUEST CHOICE SURFACE ---
                    androidx.compose.foundation.layout.Box(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxSize()
                            .background(Color(0xFF0A0F1D)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The card takes 90% of the screen width before padding, and the border
                        // and the card share the same 24dp corner shape, so the outline follows
                        // the card edge.
                        androidx.compose.material3.Card(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth(0.90f)
                                .padding(24.dp)
                                .border(
                                    width = 1.5.dp,
                                    color = Color(0xFF2563EB).copy(alpha = 0.5f),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(24.dp)
                                ),
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(24.dp),
                            colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = Color(0xFF1E293B))
                        ) {
                            // Header, description and the three actions are centred and spaced
                            // evenly by 16dp.
                            androidx.compose.foundation.layout.Column(
                                modifier = androidx.compose.ui.Modifier.padding(24.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(16.dp)
                            ) {
                                // Luxury Header
                                androidx.compose.material3.Text(
                                    text = "✨ جولة لوكسفونو مول الفاخر | PELDATIX 3D MALL",
                                    color = Color(0xFF2563EB),
                                    fontSize = 16.sp,
                                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                                    letterSpacing = 1.sp
                                )

                                // Welcome description
                                androidx.compose.material3.Text(
                                    text = "مرحباً بكم في أرقى تجارب التسوق الافتراضية ثلاثية الأبعاد. يمكنكم الاستكشاف والتجول كزائر VIP بحرية تامة بين الأجنحة وصالات العرض، أو تسجيل الدخول للاستمتاع بالتفاعل الصوتي والشراء المباشر.",
                                    color = Color(0xFFF8FAFC),
                                    fontSize = 13.sp,
                                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                    lineHeight = 20.sp
                                )

                                // Guest Options
                                androidx.compose.material3.Button(
                                    onClick = { guestExploreAllowed = true },
                                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
                                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
                                ) {
                                    // Tapping flips guestExploreAllowed, which recomposes this
                                    // branch into the mall screen without leaving the activity.
                                    androidx.compose.material3.Text(
                                        text = "▶ استكشاف المول كضيف زائر (Explore as Guest VIP)",
                                        color = Color.Black,
                                        fontSize = 14.sp,
                                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                                    )
                                }

                                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the
                                // front, clears whatever sits above it, and delivers the intent to
                                // that instance rather than creating a new one. The "open_auth"
                                // extra travels with it, and finish() removes this activity.
                                androidx.compose.material3.OutlinedButton(
                                    onClick = {
                                        val intent = android.content.Intent(
                                            this@UnityMallActivity,
                                            com.peldatix.app.MainActivity::class.java
                                        )
                                        intent.putExtra("open_auth", true)
                                        intent.flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        startActivity(intent)
                                        finish()
                                    },
                                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                                    shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
                                    colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF2563EB)),
                                    border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFF2563EB))
                                ) {
                                    androidx.compose.material3.Text(
                                        text = "🔐 تسجيل الدخول / التقلد بحساب VIP (Sign In / Register)",
                                        color = Color(0xFF2563EB),
                                        fontSize = 14.sp,
                                        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                                    )
                                }

                                // Only closes this activity, returning to whatever screen lies
                                // below it in the back stack.
                                androidx.compose.material3.TextButton(
                                    onClick = { finish() },
                                    modifier = androidx.compose.ui.Modifier.fillMaxWidth()
                                ) {
                                    androidx.compose.material3.Text(
                                        text = "← العودة للتطبيق الرئيسي (Return to Peldatix)",
                                        color = Color.White.copy(alpha = 0.6f),
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Entered 3D Mall
                    PhotorealisticMallScreen(
                        targetZone = targetZoneValue,
                        userName = if (isGuest) "VIP_Guest" else finalUserName,
                        isGuest = isGuest,
                        homeRepository = homeRepository,
                        productRepository = productRepository,
                        cartRepository = cartRepository,
                        onCloseClick = {
                            Toast.makeText(
                                this,
                                "نشكركم على زيارة لوكسفونو مول الفاخر. نراكم قريباً | Thank you for visiting Peldatix Mall.",
                                Toast.LENGTH_LONG
                            ).show()
                            finish()
                        }
                    )
                }
            }
        }
    }

    // --- Unity Interop Callbacks ---

    fun onProductSelectedFromUnity(productId: String, name: String, price: Double, currency: String, shopName: String) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise; here it only logs the selection.
        runOnUiThread {
            Log.d("UnityMall_JNI", "Product Selected from Unity: $name ($productId) - $price $currency")
        }
    }

    /**
     * Called with a string id: it moves to the main thread, parses the id, and writes to the cart
     * inside a lifecycle-bound coroutine. On success it shows a toast naming the product.
     */
    fun onAddToCartFromUnity(productId: String, name: String, price: Double, quantity: Int) {
        runOnUiThread {
            lifecycleScope.launch {
                try {
                    // A non-numeric id such as "abc" throws before any repository call, so the
                    // user sees the same failure toast as for a failed cart write.
                    val pId = productId.toLongOrNull() ?: throw IllegalArgumentException("Invalid product id: $productId")
                    // Failed results surface as exceptions through getOrThrow, so the success
                    // toast runs only after a confirmed add.
                    cartRepository.addToCart(pId, quantity).getOrThrow()
                    Toast.makeText(
                        this@UnityMallActivity,
                        "🛒 تمت إضافة $name إلى سلة المشتريات",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    // Fallback
                    Toast.makeText(this@UnityMallActivity, "⚠️ تعذرت إضافة المنتج إلى السلة", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Only logs the floor index and name; no state is changed.
     */
    fun onFloorChangedFromUnity(floorIndex: Int, floorName: String) {
        runOnUiThread {
            Log.d("UnityMall_JNI", "Floor changed to: $floorName ($floorIndex)")
        }
    }

    /**
     * Maps a haptic name to a vibration effect. Every error is swallowed, so a device without a
     * vibrator never breaks the caller.
     */
    fun triggerHapticFromUnity(hapticType: String) {
        runOnUiThread {
            try {
                val vibrator = getSystemService(android.os.Vibrator::class.java)
                // Predefined effects need API 29 (Q); on older devices the method does nothing at
                // all.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // Matching ignores case, so "SUCCESS" gives the double-click effect. Any
                    // unknown name, for example "land", falls back to a 25 ms one-shot at default
                    // amplitude.
                    val effect = when (hapticType.lowercase()) {
                        "success" -> android.os.VibrationEffect.createPredefined(android.os.VibrationEffect.EFFECT_DOUBLE_CLICK)
                        "teleport" -> android.os.VibrationEffect.createPredefined(android.os.VibrationEffect.EFFECT_HEAVY_CLICK)
                        "jump" -> android.os.VibrationEffect.createPredefined(android.os.VibrationEffect.EFFECT_CLICK)
                        else -> android.os.VibrationEffect.createOneShot(25L, android.os.VibrationEffect.DEFAULT_AMPLITUDE)
                    }
                    // getSystemService may return null, in which case the safe call skips
                    // vibration silently.
                    vibrator?.vibrate(effect)
                }
            } catch (e: Exception) {
                // Haptic feedback is optional
            }
        }
    }

    /**
     * Posted to the main thread because finish() belongs on the UI thread and callers may be on
     * another thread.
     */
    fun onCloseMallFromUnity() {
        runOnUiThread {
            finish()
        }
    }

    /**
     * Releases the static reference so the companion callbacks stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer activity's registration intact when an older instance
        // is destroyed after the new one's onCreate.
        if (instance == this) {
            instance = null
        }
    }
}

/**
 * Ten fixed MallCountryConfig entries in display order, public at top level so other code in the
 * module can read them. Each gives a two-letter code, flag emoji, Arabic and English names,
 * currency code, currency symbol and a numeric value; the "US" entry carries 1.0 in that last
 * position.
 */
val availableMallCountries = listOf(
    MallCountryConfig("SA", "🇸🇦", "المملكة العربية السعودية", "Saudi Arabia", "SAR", "ر.س", 3.75),
    MallCountryConfig("AE", "🇦🇪", "الإمارات العربية المتحدة", "United Arab Emirates", "AED", "د.إ", 3.67),
    MallCountryConfig("KW", "🇰🇼", "دولة الكويت", "Kuwait", "KWD", "د.ك", 0.31),
    MallCountryConfig("QA", "🇶🇦", "دولة قطر", "Qatar", "QAR", "ر.ق", 3.64),
    MallCountryConfig("BH", "🇧🇭", "مملكة البحرين", "Bahrain", "BHD", "د.ب", 0.38),
    MallCountryConfig("OM", "🇴🇲", "سلطنة عمان", "Oman", "OMR", "ر.ع", 0.385),
    MallCountryConfig("EG", "🇪🇬", "جمهورية مصر العربية", "Egypt", "EGP", "ج.م", 48.5),
    MallCountryConfig("US", "🇺🇸", "الولايات المتحدة", "United States", "USD", "$", 1.0),
    MallCountryConfig("GB", "🇬🇧", "المملكة المتحدة", "United Kingdom", "GBP", "£", 0.79),
    MallCountryConfig("EU", "🇪🇺", "الاتحاد الأوروبي", "European Union", "EUR", "€", 0.92)
)

// Read and write helpers for the Compose state delegates of the photorealistic mall screen.
// Each getter returns the current value of a delegate and each setter stores a new one.
private fun getCurrentZone(currentZoneDelegate: MutableState<String>): String = currentZoneDelegate.value
/**
 * Private helpers are usable only inside this file, while the public ones are open to other files
 * that hold the same state objects.
 */
private fun setCurrentZone(currentZoneDelegate: MutableState<String>, value: String) { currentZoneDelegate.value = value }
/**
 * MutableIntState exposes intValue, which avoids boxing; writing it notifies every composable that
 * read it.
 */
fun getCurrentFloor(currentFloorDelegate: MutableIntState): Int = currentFloorDelegate.intValue
fun setCurrentFloor(currentFloorDelegate: MutableIntState, value: Int) { currentFloorDelegate.intValue = value }
private fun getShowElevatorModal(showElevatorModalDelegate: MutableState<Boolean>): Boolean = showElevatorModalDelegate.value
fun setShowElevatorModal(showElevatorModalDelegate: MutableState<Boolean>, value: Boolean) { showElevatorModalDelegate.value = value }
private fun getSelectedProduct(selectedProductDelegate: MutableState<MallProduct?>): MallProduct? = selectedProductDelegate.value
fun setSelectedProduct(selectedProductDelegate: MutableState<MallProduct?>, value: MallProduct?) { selectedProductDelegate.value = value }
/**
 * Only assigning a new list notifies readers; changing a list in place would not trigger
 * recomposition.
 */
private fun getLiveProducts(liveProductsDelegate: MutableState<List<Product>>): List<Product> = liveProductsDelegate.value
private fun setLiveProducts(liveProductsDelegate: MutableState<List<Product>>, value: List<Product>) { liveProductsDelegate.value = value }
fun getIsMicOn(isMicOnDelegate: MutableState<Boolean>): Boolean = isMicOnDelegate.value
fun setIsMicOn(isMicOnDelegate: MutableState<Boolean>, value: Boolean) { isMicOnDelegate.value = value }
/**
 * Null means no active speaker.
 */
private fun getActiveSpeakerName(activeSpeakerNameDelegate: MutableState<String?>): String? = activeSpeakerNameDelegate.value
fun setActiveSpeakerName(activeSpeakerNameDelegate: MutableState<String?>, value: String?) { activeSpeakerNameDelegate.value = value }
fun getHasCompletedOnboarding(hasCompletedOnboardingDelegate: MutableState<Boolean>): Boolean = hasCompletedOnboardingDelegate.value
fun setHasCompletedOnboarding(hasCompletedOnboardingDelegate: MutableState<Boolean>, value: Boolean) { hasCompletedOnboardingDelegate.value = value }
private fun getShowOnboardingModal(showOnboardingModalDelegate: MutableState<Boolean>): Boolean = showOnboardingModalDelegate.value
fun setShowOnboardingModal(showOnboardingModalDelegate: MutableState<Boolean>, value: Boolean) { showOnboardingModalDelegate.value = value }
fun getShopperNickname(shopperNicknameDelegate: MutableState<String>): String = shopperNicknameDelegate.value
fun setShopperNickname(shopperNicknameDelegate: MutableState<String>, value: String) { shopperNicknameDelegate.value = value }
fun getShopperGender(shopperGenderDelegate: MutableState<String>): String = shopperGenderDelegate.value
fun setShopperGender(shopperGenderDelegate: MutableState<String>, value: String) { shopperGenderDelegate.value = value }
fun getShopperWardrobeIndex(shopperWardrobeIndexDelegate: MutableIntState): Int = shopperWardrobeIndexDelegate.intValue
fun setShopperWardrobeIndex(shopperWardrobeIndexDelegate: MutableIntState, value: Int) { shopperWardrobeIndexDelegate.intValue = value }
fun getIsThirdPerson(isThirdPersonDelegate: MutableState<Boolean>): Boolean = isThirdPersonDelegate.value
fun setIsThirdPerson(isThirdPersonDelegate: MutableState<Boolean>, value: Boolean) { isThirdPersonDelegate.value = value }
/**
 * The getter is public but the setter is private, so only code in this file can replace the stored
 * surface view reference.
 */
fun getNativeMallViewRef(nativeMallViewRefDelegate: MutableState<PeldatixNativeMallSurfaceView?>): PeldatixNativeMallSurfaceView? = nativeMallViewRefDelegate.value
private fun setNativeMallViewRef(nativeMallViewRefDelegate: MutableState<PeldatixNativeMallSurfaceView?>, value: PeldatixNativeMallSurfaceView?) { nativeMallViewRefDelegate.value = value }
private fun getActiveNearbyPedestal(activeNearbyPedestalDelegate: MutableState<NativeProductPedestal?>): NativeProductPedestal? = activeNearbyPedestalDelegate.value
fun setActiveNearbyPedestal(activeNearbyPedestalDelegate: MutableState<NativeProductPedestal?>, value: NativeProductPedestal?) { activeNearbyPedestalDelegate.value = value }
fun getShoppingBagCount(shoppingBagCountDelegate: MutableIntState): Int = shoppingBagCountDelegate.intValue
fun setShoppingBagCount(shoppingBagCountDelegate: MutableIntState, value: Int) { shoppingBagCountDelegate.intValue = value }
private fun getIsUltraHdActive(isUltraHdActiveDelegate: MutableState<Boolean>): Boolean = isUltraHdActiveDelegate.value
fun setIsUltraHdActive(isUltraHdActiveDelegate: MutableState<Boolean>, value: Boolean) { isUltraHdActiveDelegate.value = value }
private fun getShowHdDownloadDialog(showHdDownloadDialogDelegate: MutableState<Boolean>): Boolean = showHdDownloadDialogDelegate.value
fun setShowHdDownloadDialog(showHdDownloadDialogDelegate: MutableState<Boolean>, value: Boolean) { showHdDownloadDialogDelegate.value = value }
/**
 * The download state type comes from PeldatixHdResourceManager; these helpers only read or replace
 * the current value.
 */
fun getDownloadState(downloadStateDelegate: MutableState<PeldatixHdResourceManager.DownloadState>): PeldatixHdResourceManager.DownloadState = downloadStateDelegate.value
fun setDownloadState(downloadStateDelegate: MutableState<PeldatixHdResourceManager.DownloadState>, value: PeldatixHdResourceManager.DownloadState) { downloadStateDelegate.value = value }
fun getSelectedCountry(selectedCountryDelegate: MutableState<MallCountryConfig>): MallCountryConfig = selectedCountryDelegate.value
fun setSelectedCountry(selectedCountryDelegate: MutableState<MallCountryConfig>, value: MallCountryConfig) { selectedCountryDelegate.value = value }
fun getIsArabicLanguage(isArabicLanguageDelegate: MutableState<Boolean>): Boolean = isArabicLanguageDelegate.value
fun setIsArabicLanguage(isArabicLanguageDelegate: MutableState<Boolean>, value: Boolean) { isArabicLanguageDelegate.value = value }
private fun getShowCountryModal(showCountryModalDelegate: MutableState<Boolean>): Boolean = showCountryModalDelegate.value
fun setShowCountryModal(showCountryModalDelegate: MutableState<Boolean>, value: Boolean) { showCountryModalDelegate.value = value }
private fun getShowSettingsModal(showSettingsModalDelegate: MutableState<Boolean>): Boolean = showSettingsModalDelegate.value
fun setShowSettingsModal(showSettingsModalDelegate: MutableState<Boolean>, value: Boolean) { showSettingsModalDelegate.value = value }
/**
 * MutableFloatState exposes floatValue, avoiding boxed floats; any value is stored as given, with
 * no range check.
 */
fun getCameraSensitivity(cameraSensitivityDelegate: MutableFloatState): Float = cameraSensitivityDelegate.floatValue
fun setCameraSensitivity(cameraSensitivityDelegate: MutableFloatState, value: Float) { cameraSensitivityDelegate.floatValue = value }
fun getCameraInvertX(cameraInvertXDelegate: MutableState<Boolean>): Boolean = cameraInvertXDelegate.value
fun setCameraInvertX(cameraInvertXDelegate: MutableState<Boolean>, value: Boolean) { cameraInvertXDelegate.value = value }
fun getCameraInvertY(cameraInvertYDelegate: MutableState<Boolean>): Boolean = cameraInvertYDelegate.value
fun setCameraInvertY(cameraInvertYDelegate: MutableState<Boolean>, value: Boolean) { cameraInvertYDelegate.value = value }
fun getMovementSensitivity(movementSensitivityDelegate: MutableFloatState): Float = movementSensitivityDelegate.floatValue
fun setMovementSensitivity(movementSensitivityDelegate: MutableFloatState, value: Float) { movementSensitivityDelegate.floatValue = value }
fun getIsAutoWalking(isAutoWalkingDelegate: MutableState<Boolean>): Boolean = isAutoWalkingDelegate.value
fun setIsAutoWalking(isAutoWalkingDelegate: MutableState<Boolean>, value: Boolean) { isAutoWalkingDelegate.value = value }
/**
 * Like the other helpers, the setter just assigns the value, and the Compose snapshot system
 * recomposes readers of the state.
 */
fun getIsSprintActive(isSprintActiveDelegate: MutableState<Boolean>): Boolean = isSprintActiveDelegate.value
fun setIsSprintActive(isSprintActiveDelegate: MutableState<Boolean>, value: Boolean) { isSprintActiveDelegate.value = value }

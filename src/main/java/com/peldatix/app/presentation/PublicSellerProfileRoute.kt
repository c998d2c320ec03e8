/*
 * Reads the store id and the saved session, loads the store profile on a background thread into
 * remembered states, and renders it as a lazy column. The same state holders are handed to both
 * the loader and the lazy content, so writes from either side recompose this route. Until the
 * profile JSON is present, only a centred box is drawn.
 */
package com.peldatix.app.presentation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.seller.DismissStoreChatAction
import com.peldatix.app.presentation.seller.PublicProductItem
import com.peldatix.app.presentation.seller.PublicSellerProfileLazyContent
import com.peldatix.app.presentation.seller.SellerCustomerChatDialog
import com.peldatix.app.presentation.seller.loadPublicSellerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Route body for public_seller_profile/{storeId}: the store's profile with its retail and
 * wholesale products, loaded by loadPublicSellerProfile. storeId may be an id, "seller-<id>" or a
 * slug, with or without a leading "@".
 */
internal class PublicSellerProfileRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // Only one leading "@" is stripped, so "@shop" and "shop" load the same store; a missing
        // argument becomes an empty id.
        val storeId = navBackStackEntry.arguments?.getString("storeId").orEmpty().removePrefix("@")
        val context = LocalContext.current
        val isRtl = LocalizationManager.isRtl(context)
        // Session values are read on every composition, not remembered; the user id is -1 when
        // none is stored and the token is null when none is stored.
        val prefs = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
        val jwtToken = prefs.getString("jwt_token", null)
        val currentUserId = prefs.getLong("user_id", -1L)
        val coroutineScope = rememberCoroutineScope()
        val profileData = remember { mutableStateOf<JSONObject?>(null) }
        val isFollowing = remember { mutableStateOf(false) }
        val followersCount = remember { mutableStateOf(0) }
        val retailProducts = remember { mutableStateOf<List<PublicProductItem>>(emptyList()) }
        val wholesaleProducts = remember { mutableStateOf<List<PublicProductItem>>(emptyList()) }
        val isLoading = remember { mutableStateOf(true) }
        val selectedTab = remember { mutableStateOf(0) }
        val showStoreChat = remember { mutableStateOf(false) }

        // Keyed on storeId, so a new id reloads; the state holders are passed in for the loader to
        // fill, including isLoading.
        LaunchedEffect(storeId) {
            withContext(Dispatchers.IO) {
                loadPublicSellerProfile(storeId, jwtToken, currentUserId, profileData, isFollowing, followersCount, retailProducts, wholesaleProducts, isLoading)
            }
        }
        val profile = profileData.value
        if (profile == null) {
            // With no profile, the spinner shows only while isLoading is true; once loading has
            // ended without data, the box stays empty.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { if (isLoading.value) CircularProgressIndicator() }
            return
        }
        // isNull is true for both a missing key and a JSON null, so either gives Kotlin null here
        // instead of whatever string optString would return.
        fun text(key: String) = if (profile.isNull(key)) null else profile.optString(key)
        val storeName = text("storeName")
        // The store's chat shows over the page, with the store's seller (its user id) as the other side.
        if (showStoreChat.value) {
            // sellerId is the profile's userId only when positive; a missing or non-positive id,
            // such as the default -1, gives null.
            SellerCustomerChatDialog(
                customerName = storeName.orEmpty(),
                sellerId = profile.optLong("userId", -1L).takeIf { it > 0 },
                onDismiss = DismissStoreChatAction(showStoreChat)
            )
        }
        // Six tab labels in a fixed order; the Arabic set is used whenever the layout is
        // right-to-left, and selectedTab starts at 0, the first label.
        val tabs = if (isRtl) listOf("التجزئة", "الجملة", "المتابعون", "الفيديو", "التقييمات", "عن المتجر")
        else listOf("Retail", "Wholesale", "Followers", "Videos", "Reviews", "About")
        // State objects rather than values are passed, so follow, follower and tab state are read
        // inside the list builder. canonicalPublicUrl prefers the websiteUrl field, else builds a
        // store-handle address from the profile's storeId or, failing that, from the route's id.
        LazyColumn(
            Modifier.fillMaxSize(),
            content = PublicSellerProfileLazyContent(
                coverPhotoUrl = text("coverUrl"),
                isRtl = isRtl,
                avatarUrl = text("logoUrl"),
                storeName = storeName,
                isFollowingState = isFollowing,
                coroutineScope = coroutineScope,
                profileDataState = profileData,
                followersCountState = followersCount,
                jwtToken = jwtToken.orEmpty(),
                currentUserId = currentUserId,
                showStoreChatState = showStoreChat,
                sellerUsername = text("storeId"),
                sellerId = text("sellerId"),
                storeBio = text("bio"),
                storeRating = profile.optDouble("rating", 0.0),
                verifiedCountry = text("countryCode").takeIf { profile.optBoolean("isVerified") },
                selectedTabState = selectedTab,
                retailProductsState = retailProducts,
                tabs = tabs,
                onNavigateToProduct = { navController.navigate("product/$it") },
                primaryCurrency = text("primaryCurrency") ?: "",
                wholesaleProductsState = wholesaleProducts,
                canonicalPublicUrl = text("websiteUrl") ?: "https://shop.example/@${text("storeId") ?: storeId}",
            ),
        )
    }
}

package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// Rows of the public seller profile (PublicSellerProfileLazyContent) and the bodies of its cards.

/**
 * Cover, avatar, name, rating, bio and the follow and chat buttons. Following is kept on the
 * screen only: the backend has no follow call.
 */
internal fun PublicSellerProfileHeaderContent(
    coverPhotoUrl: String?,
    isRtl: Boolean,
    avatarUrl: String?,
    storeName: String?,
    isFollowingState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    profileDataState: MutableState<JSONObject?>,
    followersCountState: MutableState<Int>,
    jwtToken: String,
    currentUserId: Long,
    showStoreChatState: MutableState<Boolean>,
    sellerUsername: String?,
    sellerId: String?,
    storeBio: String?,
    storeRating: Double,
    verifiedCountry: String?,
    selectedTabState: MutableState<Int>,
    retailProductsState: MutableState<List<PublicProductItem>>,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth()) {
        AsyncImage(
            model = coverPhotoUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(140.dp).background(Color(0xFF11131B)),
        )
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = storeName,
                modifier = Modifier.size(64.dp).clip(CircleShape).background(Color(0xFF1F2937)),
            )
            Column(Modifier.padding(horizontal = 12.dp).weight(1f)) {
                Text(storeName ?: "", fontWeight = FontWeight.Bold, fontSize = 18.sp)
                sellerUsername?.let { Text("@$it", fontSize = 12.sp) }
                Text("★ $storeRating · ${followersCountState.value} ${if (isRtl) "متابع" else "followers"}", fontSize = 12.sp)
                verifiedCountry?.let { Text((if (isRtl) "موثق · " else "Verified · ") + it, fontSize = 12.sp) }
            }
        }
        storeBio?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
                val follow = !isFollowingState.value
                isFollowingState.value = follow
                followersCountState.value += if (follow) 1 else -1
            }) {
                Text(
                    if (isFollowingState.value) (if (isRtl) "إلغاء المتابعة" else "Following")
                    else (if (isRtl) "متابعة" else "Follow")
                )
            }
            OutlinedButton(onClick = { showStoreChatState.value = true }) { Text(if (isRtl) "محادثة" else "Chat") }
        }
    }
}

internal fun PublicSellerProfileTabsContent(
    selectedTabState: MutableState<Int>,
    tabs: List<String>,
): @Composable LazyItemScope.() -> Unit = {
    ScrollableTabRow(selectedTabIndex = selectedTabState.value) {
        tabs.forEachIndexed { index, title ->
            Tab(selected = selectedTabState.value == index, onClick = { selectedTabState.value = index }, text = { Text(title) })
        }
    }
}

internal fun PublicSellerProfileFooterContent(
    isRtl: Boolean,
    verifiedCountry: String?,
    primaryCurrency: String,
    sellerId: String?,
    canonicalPublicUrl: String,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text((if (isRtl) "رقم البائع: " else "Seller ID: ") + (sellerId ?: ""))
        Text((if (isRtl) "الدولة: " else "Country: ") + (verifiedCountry ?: ""))
        Text((if (isRtl) "العملة: " else "Currency: ") + primaryCurrency)
        Text(canonicalPublicUrl)
    }
}

private fun profileMessage(text: String): @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { Text(text, color = Color.Gray) }
}

internal fun RetailEmptyContent(isRtl: Boolean) =
    profileMessage(if (isRtl) "لا توجد منتجات تجزئة بعد" else "No retail products yet")

internal fun WholesaleEmptyContent(isRtl: Boolean) =
    profileMessage(if (isRtl) "لا توجد منتجات جملة بعد" else "No wholesale products yet")

internal fun PublicSellerProfileEmptyContent8(isRtl: Boolean) =
    profileMessage(if (isRtl) "لا توجد مقاطع بعد" else "No videos yet")

internal fun PublicSellerProfileEmptyContent9(isRtl: Boolean) =
    profileMessage(if (isRtl) "لا توجد تقييمات بعد" else "No reviews yet")

/** Body of a retail product card: image, name and price in the store's currency. */
@Composable
internal fun ProductCardContent(prod: PublicProductItem, primaryCurrency: String) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(model = prod.imageUrl, contentDescription = prod.name, modifier = Modifier.size(56.dp))
        Column(Modifier.padding(horizontal = 12.dp)) {
            Text(prod.name, fontWeight = FontWeight.Bold)
            Text("${prod.price} $primaryCurrency")
        }
    }
}

/** Body of a wholesale product card: image, name, unit price and minimum order. */
@Composable
internal fun ProductSummaryContent(wp: PublicProductItem) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(model = wp.imageUrl, contentDescription = wp.name, modifier = Modifier.size(56.dp))
        Column(Modifier.padding(horizontal = 12.dp)) {
            Text(wp.name, fontWeight = FontWeight.Bold)
            Text("${wp.price} · MOQ ${wp.moq}")
        }
    }
}

/** Body of a seller (or follower) card: name, username and badge. */
@Composable
internal fun ColumnScope.SellerCardContent(name: String?, username: String?, badge: String?, isRtl: Boolean) {
    Column(Modifier.padding(12.dp)) {
        Text(name ?: "", fontWeight = FontWeight.Bold)
        username?.let { Text(it, fontSize = 12.sp) }
        badge?.let { Text(it, fontSize = 12.sp) }
    }
}

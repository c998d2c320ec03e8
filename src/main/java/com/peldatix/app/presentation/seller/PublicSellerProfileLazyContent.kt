/*
 * Builds the public seller profile's lazy list: a header item and a tab bar item first, then rows
 * chosen by the selected tab index. One class holds every value those rows need and, when invoked
 * with a LazyListScope, hands shared MutableState objects (follow flag, follower count, chat
 * visibility, selected tab, product lists) on to child content builders so they read and write the
 * same state. Tab 0 lists retail products, tab 1 wholesale products, tab 2 a built-in follower
 * list, tabs 3 and 4 placeholders, and tab 5 a footer.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class PublicSellerProfileLazyContent(
    private val coverPhotoUrl: String?,
    private val isRtl: Boolean,
    private val avatarUrl: String?,
    private val storeName: String?,
    private val isFollowingState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val profileDataState: MutableState<JSONObject?>,
    private val followersCountState: MutableState<Int>,
    private val jwtToken: String,
    private val currentUserId: Long,
    private val showStoreChatState: MutableState<Boolean>,
    private val sellerUsername: String?,
    private val sellerId: String?,
    private val storeBio: String?,
    private val storeRating: Double,
    private val verifiedCountry: String?,
    private val selectedTabState: MutableState<Int>,
    private val retailProductsState: MutableState<List<PublicProductItem>>,
    private val tabs: List<String>,
    private val onNavigateToProduct: (Long) -> Unit,
    private val primaryCurrency: String,
    private val wholesaleProductsState: MutableState<List<PublicProductItem>>,
    private val canonicalPublicUrl: String
) : Function1<LazyListScope, Unit> {
    /**
     * Each call emits the full item set for the current state, so the item count is two plus the
     * tab's rows; for example, three retail products on tab 0 give the header, the tab bar and
     * three cards, five items in all.
     */
    override fun invoke(lazyColumnScope: LazyListScope) {
        // The header receives the same selectedTabState and retailProductsState instances used
        // below, so it sees the same values as the tab rows.
        lazyColumnScope.item {
            PublicSellerProfileHeaderContent(
                coverPhotoUrl = coverPhotoUrl,
                isRtl = isRtl,
                avatarUrl = avatarUrl,
                storeName = storeName,
                isFollowingState = isFollowingState,
                coroutineScope = coroutineScope,
                profileDataState = profileDataState,
                followersCountState = followersCountState,
                jwtToken = jwtToken,
                currentUserId = currentUserId,
                showStoreChatState = showStoreChatState,
                sellerUsername = sellerUsername,
                sellerId = sellerId,
                storeBio = storeBio,
                storeRating = storeRating,
                verifiedCountry = verifiedCountry,
                selectedTabState = selectedTabState,
                retailProductsState = retailProductsState
            ).invoke(this)
        }
        lazyColumnScope.item {
            PublicSellerProfileTabsContent(
                selectedTabState = selectedTabState,
                tabs = tabs
            ).invoke(this)
        }
        // The selected index is read while the list is built, so a change to selectedTabState
        // rebuilds the rows; an index outside 0 to 5 emits nothing after the tab bar.
        when (selectedTabState.value) {
            0 -> {
                val retailProducts = retailProductsState.value
                // An empty retail list gives one placeholder item instead of zero rows.
                if (retailProducts.isEmpty()) {
                    lazyColumnScope.item {
                        RetailEmptyContent(isRtl).invoke(this)
                    }
                } else {
                    // A null key makes each row keyed by its position, and the click callback
                    // turns the product passed back into its id before navigating.
                    lazyColumnScope.items(
                        retailProducts.size,
                        null,
                        ProductContentType({ null }, retailProducts)
                    ) { index ->
                        ProductCardItemContent(
                            items = retailProducts,
                            onNavigateToProduct = { onNavigateToProduct(it.id) },
                            primaryCurrency = primaryCurrency
                        ).invoke(this, index)
                    }
                }
            }

            1 -> {
                val wholesaleProducts = wholesaleProductsState.value
                if (wholesaleProducts.isEmpty()) {
                    lazyColumnScope.item {
                        WholesaleEmptyContent(isRtl).invoke(this)
                    }
                } else {
                    // Wholesale rows use the summary layout, which takes no currency, unlike the
                    // retail cards.
                    lazyColumnScope.items(
                        wholesaleProducts.size,
                        null,
                        ProductContentType({ null }, wholesaleProducts)
                    ) { index ->
                        ProductSummaryItemContent(
                            items = wholesaleProducts,
                            onNavigateToProduct = { onNavigateToProduct(it.id) }
                        ).invoke(this, index)
                    }
                }
            }

            2 -> {
                // The followers tab shows a fixed sample list
                val followers = listOf(
                    Triple("لينا الحربي", "@lina_h", "عميل VIP ماسي 💎"),
                    Triple("سامي العمري", "@sami_o", "عميل VIP ذهبي 👑"),
                    Triple("هالة الزهراني", "@hala_z", "مشتري دائم 🛍️"),
                    Triple("ماجد بن خالد", "@majed_k", "مشتري جملة B2B 🏢"),
                    Triple("ريم الفهد", "@reem_f", "متابع جديد ✨"),
                    Triple("طارق الدوسري", "@tariq_d", "مشتري موثق 🛍️")
                )
                // Rows here come from the fixed six-entry list built above, not from profile data,
                // and use the triple-based content type.
                lazyColumnScope.items(
                    followers.size,
                    null,
                    SellerTripleContentType({ null }, followers)
                ) { index ->
                    SellerTripleItemContent(
                        items = followers,
                        isRtl = isRtl
                    ).invoke(this, index)
                }
            }

            // Tabs 3 and 4 each show only a single placeholder item.
            3 -> {
                lazyColumnScope.item {
                    PublicSellerProfileEmptyContent8(isRtl).invoke(this)
                }
            }

            4 -> {
                lazyColumnScope.item {
                    PublicSellerProfileEmptyContent9(isRtl).invoke(this)
                }
            }

            // The last tab shows a single footer item built from the verified country, currency,
            // seller id and canonical public url.
            5 -> {
                lazyColumnScope.item {
                    PublicSellerProfileFooterContent(
                        isRtl = isRtl,
                        verifiedCountry = verifiedCountry,
                        primaryCurrency = primaryCurrency,
                        sellerId = sellerId,
                        canonicalPublicUrl = canonicalPublicUrl
                    ).invoke(this)
                }
            }
        }
    }
}

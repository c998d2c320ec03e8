/*
 * Builds and updates the home screen's single HomeUiState. On creation it seeds the state from
 * cached categories and products, starts a network load, and attaches collectors for connectivity,
 * remote config, storefront settings and the wishlist. Every writer replaces the whole state
 * through copy. Each change to the product list also recomputes the featured and most-viewed
 * sections from the current config. loadHomeData guards itself with an in-flight flag and a
 * 3-second throttle that `force` bypasses, and realtime listeners are attached only after a 1.5 s
 * delay and a socket connect.
 */
package com.peldatix.app.presentation.home

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.network.RealtimeManager
import com.peldatix.app.core.util.NetworkMonitor
import com.peldatix.app.data.remote.AiApi
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.data.remote.StorefrontConfigManager
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.config.AppConfig
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.WishlistRepository
import com.peldatix.app.presentation.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Several dependencies are internal, which makes them reachable from CategoriesLoader and
 * LiveRoomsLoader; both are built with this view model as their argument.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    internal val homeRepository: HomeRepository,
    internal val remoteConfigManager: RemoteConfigManager,
    internal val storefrontConfigManager: StorefrontConfigManager,
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository,
    private val analyticsManager: AnalyticsManager,
    private val realtimeManager: RealtimeManager,
    val aiApi: AiApi,
    internal val gson: Gson,
    private val networkMonitor: NetworkMonitor,
    internal val sharedPreferences: SharedPreferences
) : BaseViewModel() {

    /**
     * Sole mutable home state. Writers read the current value and write back a copy, so each write
     * keeps fields owned by other collectors.
     */
    internal val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Epoch millis at which the last load was accepted. Starting at 0 lets the first call pass the
     * 3-second throttle.
     */
    private var lastHomeDataLoadTime = 0L
    /**
     * Set synchronously before the load coroutine launches and cleared in its finally, so a second
     * call made while a load runs is dropped, even a forced one.
     */
    internal var isHomeDataLoading = false

    init {
        // Load cached data first so Home isn't blank
        val cachedCats = homeRepository.getCachedCategories()
        // Cached data is applied before any network call. A missing half becomes an empty list,
        // and the sections use the default config of a fresh HomeUiState until configFlow emits.
        val cachedProds = homeRepository.getCachedProducts()
        if (cachedCats != null || cachedProds != null) {
            val cachedProductsList = cachedProds ?: emptyList()
            _uiState.value = _uiState.value.copy(
                categories = cachedCats ?: emptyList(),
                products = cachedProductsList,
                featuredProducts = computeFeatured(cachedProductsList, _uiState.value.config),
                mostViewedProducts = computeMostViewed(cachedProductsList, _uiState.value.config)
            )
        }
        // The first load passes the throttle because lastHomeDataLoadTime is still 0, and it shows
        // the loading state.
        loadHomeData()
        // Resolves stored ids only against the products in state at this point, which are the
        // cached ones if any existed.
        loadRecentlyViewed()

        viewModelScope.launch {
            // Online state is stored on every emission, but a reload happens only on a
            // false-to-true transition.
            networkMonitor.isOnline.collect { online ->
                val prev = _uiState.value.isOnline
                _uiState.value = _uiState.value.copy(isOnline = online)
                // Refresh immediately on reconnect so UI updates without waiting for timers.
                if (online && prev == false) {
                    // Forced, so it skips the 3-second throttle, but it is still dropped if a load
                    // is already in flight.
                    loadHomeData(showLoading = false, force = true)
                }
            }
        }
        
        // Listen for config changes
        viewModelScope.launch {
            // Pinned ids live in the config, so both sections are rebuilt from the current
            // products whenever a new config arrives.
            remoteConfigManager.configFlow.collect { newConfig ->

                _uiState.value = _uiState.value.copy(
                    config = newConfig,

                    // Recompute featured/most viewed when pins change
                    featuredProducts = computeFeatured(
                        _uiState.value.products,
                        newConfig
                    ),
                    mostViewedProducts = computeMostViewed(
                        _uiState.value.products,
                        newConfig
                    )
                )
            }
        }
        
        // Listen for storefront config changes
        viewModelScope.launch {
            // Ensure we have storefront settings
            if (storefrontConfigManager.storefrontSettings.value == null) {
                // The fetch finishes before collection starts, so the collector sees the fetched
                // settings as its starting value.
                storefrontConfigManager.fetchStorefrontSettings()
            }
            storefrontConfigManager.storefrontSettings.collect { storefront ->
                _uiState.value = _uiState.value.copy(storefrontSettings = storefront)
            }
        }
        
        // Observe Wishlist State & Refresh
        viewModelScope.launch {
            wishlistRepository.wishlistState.collect { ids ->
                _uiState.value = _uiState.value.copy(wishlist = ids)
            }
        }
        
        // Runs separately from the wishlist collector above. Exceptions from the refresh go to
        // coroutineExceptionHandler.
        viewModelScope.launch(coroutineExceptionHandler) {
            wishlistRepository.refreshWishlist()
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            // Defer socket connection by 1.5s
            delay(1500)
            // Listeners are attached only after connect returns, so this view model does not
            // collect events emitted before then.
            realtimeManager.connect()
            initRealtimeListeners()
        }
    }

    /**
     * Called once from init after connecting. Each listener is a separate coroutine in
     * viewModelScope and is cancelled with the view model.
     */
    private fun initRealtimeListeners() {
        // Listen for product updates (stock changes, price changes, activation/deactivation)
        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.productUpdatedEvent.collect { event ->
                val productId = event.optLong("productId")
                // The has checks keep "field absent" apart from "field present": an absent field
                // becomes null, which later means keep the current value.
                val isActive = if (event.has("isActive")) event.optBoolean("isActive") else null
                val stockQuantity = if (event.has("stockQuantity")) event.optInt("stockQuantity") else null
                val basePrice = if (event.has("basePrice")) event.optDouble("basePrice") else null
                val salePrice = if (event.has("salePrice")) event.optDouble("salePrice") else null
                val name = if (event.has("name")) event.optString("name") else null

                val currentProducts = _uiState.value.products.toMutableList()
                val index = currentProducts.indexOfFirst { it.id == productId }

                // Three cases: deactivated means remove; a known product gets its fields merged;
                // an unknown reactivated product with a name is inserted at the front as a minimal
                // Product.
                if (isActive == false) {
                    // Product was deactivated — remove it from the home feed
                    if (index != -1) {
                        currentProducts.removeAt(index)
                    }
                } else if (index != -1) {
                    // Product exists — update fields
                    val current = currentProducts[index]
                    // Only stock, base price and sale price are merged, and a null keeps the old
                    // value. Example: {productId: 5, salePrice: 9.5} changes only product 5's
                    // salePrice, and an event cannot clear salePrice to null.
                    currentProducts[index] = current.copy(
                        stockQuantity = stockQuantity ?: current.stockQuantity,
                        basePrice = basePrice ?: current.basePrice,
                        salePrice = salePrice ?: current.salePrice
                    )
                } else if (isActive == true && name != null) {
                    // Product was reactivated and not in our list — add placeholder
                    // so it reappears immediately without waiting for a full reload
                    currentProducts.add(
                        0,
                        com.peldatix.app.domain.model.Product(
                            id = productId,
                            name = name,
                            basePrice = basePrice ?: 0.0,
                            salePrice = salePrice,
                            stockQuantity = stockQuantity ?: 0
                        )
                    )
                }

                // Written on every event, even when the product matched nothing, so both sections
                // are recomputed each time.
                _uiState.value = _uiState.value.copy(
                    products = currentProducts,
                    featuredProducts = computeFeatured(currentProducts, _uiState.value.config),
                    mostViewedProducts = computeMostViewed(currentProducts, _uiState.value.config)
                )

                // If not in current list and it's a reactivation, do a full reload to be safe
                if (index == -1 && isActive == true) {
                    // Runs for any unknown reactivated product, with or without a name, so the
                    // full data replaces the minimal entry inserted above.
                    loadHomeData(showLoading = false, force = true)
                }
            }
        }

        viewModelScope.launch {
            // Listen for product deletions — remove instantly from UI
            realtimeManager.productDeletedEvent.collect { productId ->
                val newList = _uiState.value.products.toMutableList()
                // Removes every entry with that id, unlike the update listener, which touches only
                // the first match.
                newList.removeAll { it.id == productId }
                _uiState.value = _uiState.value.copy(
                    products = newList,
                    featuredProducts = computeFeatured(newList, _uiState.value.config),
                    mostViewedProducts = computeMostViewed(newList, _uiState.value.config)
                )
            }
        }

        viewModelScope.launch {
            // Listen for live stream start — update storefront settings
            realtimeManager.livestreamStartedEvent.collect { event ->
                val currentSettings = _uiState.value.storefrontSettings
                // If no storefront settings are loaded yet the value stays null and the event has
                // no effect. An empty cover URL is stored as null.
                _uiState.value = _uiState.value.copy(
                    storefrontSettings = currentSettings?.copy(
                        activeLivestreamId = event.optLong("streamId"),
                        isLiveNow = true,
                        liveCoverMediaUrl = event.optString("coverImageUrl").takeIf { it.isNotEmpty() },
                        showLiveMediaOnHome = true
                    )
                )
            }
        }

        viewModelScope.launch {
            // Listen for live stream end — clear live now flag
            realtimeManager.livestreamEndedEvent.collect { _ ->
                val currentSettings = _uiState.value.storefrontSettings
                // Clears all four live fields together, so no stale stream id or cover stays
                // behind. Null settings stay null.
                _uiState.value = _uiState.value.copy(
                    storefrontSettings = currentSettings?.copy(
                        activeLivestreamId = null,
                        isLiveNow = false,
                        liveCoverMediaUrl = null,
                        showLiveMediaOnHome = false
                    )
                )
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            // These reloads are not forced and show no loading state. Events within 3 seconds of
            // the last accepted load, or during one, are dropped rather than queued.
            realtimeManager.newProductEvent.collect { _ ->
                loadHomeData(showLoading = false)
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.newVideoEvent.collect { _ ->
                loadHomeData(showLoading = false)
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.newCategoryEvent.collect { _ ->
                loadHomeData(showLoading = false)
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.categoryUpdatedEvent.collect { _ ->
                loadHomeData(showLoading = false)
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.categoryDeletedEvent.collect { _ ->
                loadHomeData(showLoading = false)
            }
        }

        viewModelScope.launch(coroutineExceptionHandler) {
            realtimeManager.configUpdatedEvent.collect { _ ->
                // Refresh home data on config updates
                loadHomeData(showLoading = false)
            }
        }
    }

    fun toggleWishlist(productId: Long) {
        viewModelScope.launch {
            // Decides from the wishlist snapshot in state. The UI changes only when wishlistState
            // emits the repository's new set.
            val isWishlisted = _uiState.value.wishlist.contains(productId)
            if (isWishlisted) {
                wishlistRepository.removeFromWishlist(productId)
            } else {
                wishlistRepository.addToWishlist(productId)
            }
        }
    }

    fun addToCart(productId: Long) {
        // Tracked before the cart call, whether or not that call succeeds.
        analyticsManager.trackAddToCart(productId)
        // Looked up among loaded home products. If the product is absent, the image and name are
        // sent as null.
        val product = _uiState.value.products.find { it.id == productId }
        viewModelScope.launch {
            cartRepository.addToCart(
                productId = productId,
                quantity = 1,
                imageUrl = product?.primaryImageUrl,
                productName = product?.name
            )
        }
    }

    fun loadHomeData(showLoading: Boolean = true, force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (isHomeDataLoading) return
        // Throttle example: a load accepted at t=10,000 blocks a non-forced call at 12,000
        // (difference 2,000 < 3,000). A call at 13,000 passes if the first load has finished.
        if (!force && (now - lastHomeDataLoadTime < 3_000)) return
        isHomeDataLoading = true
        lastHomeDataLoadTime = now

        viewModelScope.launch {
            try {
                if (showLoading) {
                    _uiState.value = _uiState.value.copy(isLoading = true)
                }

                // Load categories and products in parallel
                val catsRequest = async { homeRepository.getCategories() }
                val prodsRequest = async { homeRepository.getProducts() }
                // Started as a child and never awaited. It does not delay the finally below or
                // affect the success check, and it does not wait for that check either.
                launch { loadLiveRooms() }

                val catsResult = catsRequest.await()
                val prodsResult = prodsRequest.await()

                // Both results must succeed. If either fails, a successful other half is discarded
                // and the old lists stay.
                if (catsResult.isSuccess && prodsResult.isSuccess) {
                    val products = prodsResult.getOrDefault(emptyList())
                    _uiState.value = _uiState.value.copy(
                        categories = catsResult.getOrDefault(emptyList()),
                        products = products,
                        featuredProducts = computeFeatured(products, _uiState.value.config),
                        mostViewedProducts = computeMostViewed(products, _uiState.value.config),
                        isLoading = false,
                        error = null
                    )
                } else {
                    // Only show error if we have no data to display
                    val hasData = _uiState.value.categories.isNotEmpty() || _uiState.value.products.isNotEmpty()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = if (hasData) null else "Failed to load data"
                    )
                }
            } finally {
                // Runs on success, failure or cancellation, so the flag cannot stay set and block
                // later loads.
                isHomeDataLoading = false
            }
        }
    }

    /**
     * Builds a new CategoriesLoader bound to this view model on each call.
     */
    internal suspend fun loadCategories() = CategoriesLoader(this).load()

    internal suspend fun loadLiveRooms() = LiveRoomsLoader(this).load()

    // -----------------------------
    // Home section computation
    // -----------------------------

    internal fun computeFeatured(
        products: List<Product>,
        config: AppConfig
    ): List<Product> {

        // Priority: config pins in pin order with no size cap; else up to 6 products marked
        // featured; else the 6 with the most stock. Pins with no matching product are skipped,
        // e.g. pins [7, 99, 3] against products 3 and 7 give [7, 3]. If no pin matches, the method
        // falls through.
        val pinnedIds =
            config.ui.topFeaturedProductIds

        if (pinnedIds.isNotEmpty()) {

            val pinned =
                pinnedIds.mapNotNull { id ->
                    products.find { it.id == id }
                }

            if (pinned.isNotEmpty()) {
                return pinned
            }
        }

        val markedFeatured =
            products.filter {
                // Matches only true, so a null featured flag counts as not featured.
                it.featured == true
            }

        if (markedFeatured.isNotEmpty()) {
            return markedFeatured.take(6)
        }

        return products
            .sortedByDescending {
                // Null stock sorts as 0. The sort is stable, so tied products keep their list
                // order.
                it.stockQuantity ?: 0
            }
            .take(6)
    }

    internal fun computeMostViewed(
        products: List<Product>,
        config: AppConfig
    ): List<Product> {

        // Same pin rule as computeFeatured, read from mostViewedProductIds and also uncapped.
        val pinnedIds =
            config.ui.mostViewedProductIds

        if (pinnedIds.isNotEmpty()) {

            val pinned =
                pinnedIds.mapNotNull { id ->
                    products.find { it.id == id }
                }

            if (pinned.isNotEmpty()) {
                return pinned
            }
        }

        val sorted =
            products.sortedByDescending {
                it.viewCount ?: 0L
            }

        val hasViews =
            sorted.any {
                (it.viewCount ?: 0L) > 0L
            }

        // If any product has views, the 8 highest view counts are returned; otherwise the first 8
        // in list order. Example: ten products with viewCount null or 0 yield the first eight.
        return if (hasViews) {
            sorted.take(8)
        } else {
            products.take(8)
        }
    }

    // -----------------------------
    // Recently Viewed
    // -----------------------------

    fun loadRecentlyViewed() {

        viewModelScope.launch {

            // The stored value is parsed as comma-separated ids. A missing key and a null result
            // both become an empty string.
            val jsonString =
                sharedPreferences.getString(
                    "recently_viewed_products",
                    ""
                ) ?: ""

            // Blank and non-numeric tokens are dropped, so "12,5,,x" gives [12, 5]. A token with
            // spaces, such as " 5", fails toLongOrNull and is dropped too.
            val ids =
                jsonString
                    .split(",")
                    .filter { it.isNotBlank() }
                    .mapNotNull { it.toLongOrNull() }

            if (ids.isEmpty()) {

                // Clears the section explicitly, so an earlier list does not persist once the
                // stored value is empty.
                _uiState.value =
                    _uiState.value.copy(
                        recentlyViewedProducts =
                            emptyList()
                    )

                return@launch
            }

            val currentProducts =
                _uiState.value.products

            // Keeps the stored id order and skips ids not among the currently loaded products.
            val viewed =
                ids.mapNotNull { id ->
                    currentProducts.find {
                        it.id == id
                    }
                }

            _uiState.value =
                _uiState.value.copy(
                    recentlyViewedProducts =
                        viewed
                )
        }
    }
}

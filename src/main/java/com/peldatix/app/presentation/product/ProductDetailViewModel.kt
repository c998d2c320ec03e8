/*
 * Loads one product's detail, then fills in its reviews, analytics and eco-transparency data in
 * separate child coroutines, and publishes everything through one StateFlow of
 * ProductDetailUiState. Choosing attributes picks the first variant whose attributes match every
 * selected key. Each selection is saved to SharedPreferences under the product id, together with
 * an image taken from the variant, else the attribute's detailed value, else the product's primary
 * image. The same preferences also hold the recently viewed list and the user id, name and token
 * read here. Each load cancels the one before it, and coming back online reloads only while an
 * error is shown.
 */
package com.peldatix.app.presentation.product

import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.util.NetworkMonitor
import com.peldatix.app.data.remote.RemoteConfigManager
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.ProductVariant
import com.peldatix.app.domain.model.config.AppConfig
import com.peldatix.app.domain.model.localizedName
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val cartRepository: CartRepository,
    private val sharedPreferences: SharedPreferences,
    savedStateHandle: SavedStateHandle,
    private val analyticsManager: AnalyticsManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val networkMonitor: NetworkMonitor
) : ViewModel() {

    val appConfig: StateFlow<AppConfig> = remoteConfigManager.configFlow

    /**
     * The navigation argument arrives as a String; if it is missing, checkNotNull throws, and if
     * it is not numeric, toLong throws NumberFormatException.
     */
    private val productId: Long = checkNotNull(savedStateHandle.get<String>("productId")).toLong()
    /**
     * Changes when a recommended product is opened, and is the id that addToCart, submitReview and
     * the reconnect reload act on.
     */
    private var currentProductId: Long = productId
    /**
     * Kept so that a new load cancels the old one before a stale result can overwrite state; the
     * review, analytics and eco launches are children of this job, so they are cancelled with it.
     */
    private var loadJob: Job? = null

    /**
     * Stores a comma-separated id list with the newest first; for example, stored "5,3,7" plus id
     * 3 gives [5,7] after removal, then [3,5,7], saved as "3,5,7". Blank or non-numeric entries
     * are dropped when read.
     */
    private fun addToRecentlyViewed(id: Long) {
        val currentListStr = sharedPreferences.getString("recently_viewed_products", "")
        val currentList = currentListStr?.split(",")?.filter { it.isNotBlank() }?.mapNotNull { it.toLongOrNull() }?.toMutableList() ?: mutableListOf()
        
        currentList.remove(id)
        currentList.add(0, id)
        
        val truncatedList = currentList.take(10) // Keep latest 10
        sharedPreferences.edit()
            .putString("recently_viewed_products", truncatedList.joinToString(","))
            .apply()
    }

    private val _uiState = MutableStateFlow(ProductDetailUiState())
    val uiState: StateFlow<ProductDetailUiState> = _uiState.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so _uiState already exists
     * when this first load and the collector use it.
     */
    init {
        loadProduct(currentProductId)
        
        viewModelScope.launch {
            // This collector lives as long as the ViewModel; an online emission with no error
            // shown does nothing, so only a failed load is retried.
            networkMonitor.isOnline.collect { isOnline ->
                if (isOnline && _uiState.value.error != null) {
                    loadProduct(currentProductId)
                }
            }
        }
    }

    fun loadProduct(id: Long = currentProductId) {
        currentProductId = id
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Reviews are cleared so the previous product's list does not show while the new one
            // loads.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null, reviews = emptyList())
            
            // STEP 1: Fetch core product data alone
            productRepository.getProductDetails(id)
                .onSuccess { product ->
                    analyticsManager.trackProductView(product.id, product.localizedName)
                    addToRecentlyViewed(product.id)

                    // First select attributes, then match variant exactly
                    val initialAttributes = mutableMapOf<String, String>()
                    // Each attribute defaults to its first detailed value, else the first trimmed
                    // entry of its comma string, so "Red, Blue" gives "Red"; an attribute with
                    // neither is left unselected.
                    product.attributes?.forEach { attr ->
                        val firstValue = attr.detailedValues?.firstOrNull()?.value ?: attr.values?.split(",")?.firstOrNull()?.trim()
                        if (firstValue != null) {
                            initialAttributes[attr.name] = firstValue
                        }
                    }
                    
                    // Takes the first variant matching every default; with no defaults, all() is
                    // true, so the first variant is chosen, and with no variants the result is
                    // null.
                    val initialVariant = product.variants?.firstOrNull {
                        initialAttributes.all { (key, value) ->
                            it.attributes?.get(key) == value
                        }
                    } ?: product.variants?.firstOrNull()

                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        product = product,
                        selectedAttributes = initialAttributes,
                        selectedVariant = initialVariant
                    )
                    // Saved right away so the default selection is stored even if the user never
                    // picks anything.
                    persistSelectedVariant(product, initialVariant, initialAttributes)

                    // STEP 2: Hydrate review list independent & isolated
                    launch {
                        // Each hydration step updates only its own field on the latest state, and
                        // failures are ignored, leaving that field unchanged.
                        productRepository.getProductReviews(product.id)
                            .onSuccess { reviews ->
                                _uiState.value = _uiState.value.copy(reviews = reviews)
                            }
                    }

                    // STEP 3: Hydrate analytics metrics independent & isolated
                    launch {
                        productRepository.getProductAnalytics(id)
                            .onSuccess { analytics ->
                                _uiState.value = _uiState.value.copy(analytics = analytics)
                            }
                    }

                    // STEP 4: Hydrate eco-transparency tracks independent & isolated
                    launch {
                        productRepository.getEcoTransparency(id)
                            .onSuccess { ecoTransparency ->
                                _uiState.value = _uiState.value.copy(ecoTransparency = ecoTransparency)
                            }
                    }
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = error.message ?: "Failed to load product details"
                    )
                }
        }
    }

    fun addToCart(quantity: Int = 1) {
        // Persist the current selection in case the user adds the default variant to cart
        _uiState.value.product?.let { product ->
            persistSelectedVariant(product, _uiState.value.selectedVariant, _uiState.value.selectedAttributes)
        }
        
        // Only the image and the attribute text depend on the selection; the cart request below is
        // sent with currentProductId, not a variant id.
        val targetVariant = _uiState.value.selectedVariant
        val targetImage = targetVariant?.images?.firstOrNull() ?: _uiState.value.product?.primaryImageUrl
        val targetProductName = _uiState.value.product?.name
        // Joins the values in map insertion order, so {Color=Red, Size=M} gives "Red / M"; an
        // empty map gives "", which is sent as null.
        val selectedAttrsStr = _uiState.value.selectedAttributes.entries.joinToString(" / ") { it.value }
        
        // Tracked before the request, so a failed add is counted too.
        analyticsManager.trackAddToCart(currentProductId, quantity)
        viewModelScope.launch {
            // cartMessage is cleared first, so a repeated result still arrives as a new message
            // after the UI has called clearCartMessage.
            _uiState.value = _uiState.value.copy(isAddingToCart = true, cartMessage = null)
            
            cartRepository.addToCart(currentProductId, quantity, targetImage, targetProductName, selectedAttrsStr.takeIf { it.isNotBlank() })
                .onSuccess { cart ->
                    _uiState.value = _uiState.value.copy(
                        isAddingToCart = false,
                        cartMessage = "Product added to cart successfully!"
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isAddingToCart = false,
                        cartMessage = error.message ?: "Failed to add to cart"
                    )
                }
        }
    }

    /**
     * Does nothing until a product has loaded.
     */
    fun selectAttribute(key: String, value: String) {
        val currentProduct = _uiState.value.product ?: return
        val newAttributes = _uiState.value.selectedAttributes.toMutableMap()
        newAttributes[key] = value
        
        // When no variant matches the whole combination, this falls back to the first variant, so
        // selectedVariant can disagree with selectedAttributes.
        val matchedVariant = currentProduct.variants?.find { variant ->
            newAttributes.all { (attrKey, attrValue) ->
                variant.attributes?.get(attrKey) == attrValue
            }
        } ?: currentProduct.variants?.firstOrNull()

        _uiState.value = _uiState.value.copy(
            selectedAttributes = newAttributes,
            selectedVariant = matchedVariant
        )
        persistSelectedVariant(currentProduct, matchedVariant, newAttributes)
    }

    /**
     * SelectAttribute is the only intent handled, and it goes through the same path as
     * onAttributeSelected.
     */
    fun handleIntent(intent: ProductDetailIntent) {
        when (intent) {
            is ProductDetailIntent.SelectAttribute -> selectAttribute(intent.attr.name, intent.value)
        }
    }

    fun onAttributeSelected(key: String, value: String) = selectAttribute(key, value)

    fun onRecommendedProductSelected(product: Product) = loadProduct(product.id)

    private fun persistSelectedVariant(
        product: ProductDetail,
        variant: ProductVariant?,
        attributes: Map<String, String>
    ) {
        val editor = sharedPreferences.edit()
        // Image order is the variant's first non-blank image, then the image of the first selected
        // attribute value that has a non-blank one, then primaryImageUrl.
        val image = variant?.images?.firstOrNull()?.takeIf { it.isNotBlank() }
            ?: attributes.entries.firstNotNullOfOrNull { (key, value) ->
                product.attributes?.find { it.name == key }
                    ?.detailedValues
                    ?.find { detailedValue -> detailedValue.value == value }
                    ?.imageUrl
                    ?.takeIf { it.isNotBlank() }
            }
            ?: product.primaryImageUrl
        val attributesStr = attributes.entries.joinToString(" / ") { it.value }

        // Both keys contain the product id, so every product keeps its own last selection; a null
        // image is written as null, which in SharedPreferences removes the key.
        editor.putString("selected_variant_image_${product.id}", image)
        editor.putString("selected_variant_attrs_${product.id}", attributesStr)
        editor.apply()
    }

    fun clearCartMessage() {
        _uiState.value = _uiState.value.copy(cartMessage = null)
    }

    fun submitReview(
        rating: Int,
        comment: String,
        onSuccess: () -> Unit = {},
        onFailure: (String) -> Unit = {}
    ) {
        // -1 stands for no logged-in user; a missing name falls back to the default guest label.
        val userId = sharedPreferences.getLong("user_id", -1L)
        val userName = sharedPreferences.getString("user_name", "Peldatix Guest") ?: "Peldatix Guest"
        
        if (userId == -1L) {
            onFailure("Please login to write a review!")
            return
        }

        viewModelScope.launch {
            productRepository.submitProductReview(currentProductId, userId, userName, rating, comment)
                .onSuccess { 
                    // The reload resets loading state and fetches reviews again; onSuccess runs as
                    // soon as the reload has been launched, not after it finishes.
                    loadProduct(currentProductId) // Reload product details
                    onSuccess()
                }
                .onFailure { error ->
                    onFailure(error.message ?: "Failed to submit review")
                }
        }
    }

    fun isGuestUser(): Boolean {
        // Guest status depends only on the token, separately from the user_id check in
        // submitReview.
        return sharedPreferences.getString("jwt_token", null).isNullOrEmpty()
    }
}

/*
 * Keeps the cart screen's state in a single StateFlow and keeps it in step with the cart
 * repository. Every cart that comes back from loading, removing or changing quantities, or that is
 * pushed through cartState, first goes through enrichCart and then getVariantAttributesForCart
 * before it is written to the state. Both helpers read per-product keys from SharedPreferences,
 * and enrichCart may fetch product details and write them back under those same keys. Each
 * mutating call sets isLoading and clears error before the repository call, then resets isLoading
 * on both success and failure.
 */
package com.peldatix.app.presentation.cart

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.model.CartResponse
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val sharedPreferences: SharedPreferences,
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * Every write copies the current value, so fields not named in a copy call are kept; for
     * example, the currencySymbol set during init survives all later cart updates.
     */
    private val _uiState = MutableStateFlow(CartUiState())
    val uiState: StateFlow<CartUiState> = _uiState.asStateFlow()

    /**
     * loadCart only launches a coroutine and returns at once, while updateCurrency runs
     * synchronously. The cartState collector is started afterwards. Both the load and the
     * collector write cart, so whichever finishes last decides what is shown.
     */
    init {
        loadCart()
        updateCurrency()

        viewModelScope.launch {
            cartRepository.cartState.collect { cart ->
                if (cart != null) {
                    val enrichedCart = enrichCart(cart)
                    val attributesMap = getVariantAttributesForCart(cart)
                    _uiState.value = _uiState.value.copy(
                        cart = enrichedCart,
                        variantAttributes = attributesMap
                    )
                }
            }
        }
    }

    /**
     * Returns null for a null response. Otherwise it rebuilds each item with a resolved image and
     * name, and keeps every other field of the response. It suspends because it may call the
     * product repository, and it does so one item at a time inside map.
     */
    private suspend fun enrichCart(response: CartResponse?): CartResponse? {
        if (response == null) return null
        
        // The image is looked up in this order: selected_variant_image_<id>, then
        // cart_item_image_<id>. If the result is blank or a placeholder URL, the item's own
        // productImageUrl is used when it is usable. Only when that URL is also blank or a
        // placeholder are product details fetched.
        val items = response.items.map { item ->
            // 1. Resolve Image URL: the persisted image wins unless it is missing or a placeholder
            var finalImage = sharedPreferences.getString("selected_variant_image_${item.productId}", null)
                ?: sharedPreferences.getString("cart_item_image_${item.productId}", null)

            if (finalImage.isNullOrBlank() || finalImage.contains("picsum.photos")) {
                val initialImage = item.productImageUrl
                if (initialImage.isNullOrBlank() || initialImage.contains("picsum.photos")) {
                    // Not in shared prefs and no usable URL on the item; fetch details from repository
                    try {
                        // On success, all three keys are written, so the next enrichment of the
                        // same product finds a stored image and skips this fetch. With
                        // SharedPreferences.apply, later reads in this process see the new values
                        // straight away, even though the disk write happens in the background.
                        val productResult = productRepository.getProductDetails(item.productId)
                        val product = productResult.getOrNull()
                        if (product != null) {
                            finalImage = product.primaryImageUrl
                            // Cache it!
                            sharedPreferences.edit().apply {
                                putString("selected_variant_image_${item.productId}", product.primaryImageUrl)
                                putString("cart_item_image_${item.productId}", product.primaryImageUrl)
                                putString("product_name_${item.productId}", product.name)
                            }.apply()
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that a cancelled viewModelScope really stops
                        // this coroutine, instead of the general Exception catch below swallowing
                        // it.
                        throw e
                    } catch (e: Exception) {
                        // Keep the persisted image when the lookup fails
                    }
                } else {
                    finalImage = initialImage
                }
            }

            // 2. Resolve Name
            val initialName = item.productName
            // The item's own name is kept unless it is null, blank or exactly "Unknown Product".
            // In those cases the stored product_name_<id> is used (the fetch above may have just
            // written it), and if that is missing too, a fixed fallback name is used.
            val finalName = if (!initialName.isNullOrBlank() && initialName != "Unknown Product") {
                initialName
            } else {
                sharedPreferences.getString("product_name_${item.productId}", null) ?: "Nordvale Exclusive Product"
            }
            
            item.copy(
                productImageUrl = finalImage,
                productName = finalName
            )
        }
        return response.copy(items = items)
    }

    /**
     * The result is keyed by productId and holds only products that have a stored attribute
     * string. Products without one are left out, so a cart with no stored attributes gives an
     * empty map.
     */
    private fun getVariantAttributesForCart(cart: CartResponse?): Map<Long, String> {
        if (cart == null) return emptyMap()
        val map = mutableMapOf<Long, String>()
        cart.items.forEach { item ->
            val attrs = sharedPreferences.getString("selected_variant_attrs_${item.productId}", null)
            if (attrs != null) {
                map[item.productId] = attrs
            }
        }
        return map
    }

    /**
     * The code comes from override_currency and defaults to USD. Any code other than the four
     * listed, USD included, maps to "$". It is read only once, at construction, so a later change
     * to the preference is not picked up by this instance.
     */
    private fun updateCurrency() {
        val code = sharedPreferences.getString("override_currency", "USD") ?: "USD"
        val symbol = when (code) {
            "AED" -> "د.إ"
            "SAR" -> "ر.س"
            "EUR" -> "€"
            "GBP" -> "£"
            else -> "$"
        }
        _uiState.value = _uiState.value.copy(currencySymbol = symbol)
    }

    /**
     * Can be called again to refresh. On failure the previous cart stays in the state, and error
     * is set to the exception message or to a fixed fallback text.
     */
    fun loadCart() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            cartRepository.getCart()
                .onSuccess { cart ->
                    val enriched = enrichCart(cart)
                    val attrs = getVariantAttributesForCart(cart)
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        cart = enriched,
                        variantAttributes = attrs
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to load cart"
                    )
                }
        }
    }

    /**
     * Takes the cart item id, not the product id. On success the cart is replaced by the one the
     * repository returns.
     */
    fun removeItem(itemId: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            cartRepository.removeFromCart(itemId)
                .onSuccess { cart ->
                    val enriched = enrichCart(cart)
                    val attrs = getVariantAttributesForCart(cart)
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        cart = enriched,
                        variantAttributes = attrs
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to remove item"
                    )
                }
        }
    }

    /**
     * Looks the product up in the cart currently shown and sends the item id with the stored
     * quantity plus one; for example, quantity 2 requests 3.
     */
    fun increaseQuantity(productId: Long) {
        val currentItem = _uiState.value.cart?.items?.find { it.productId == productId }
        if (currentItem != null) {
            viewModelScope.launch {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                cartRepository.updateCartItemQuantity(currentItem.id, currentItem.quantity + 1)
                    .onSuccess { cart ->
                        val enriched = enrichCart(cart)
                        val attrs = getVariantAttributesForCart(cart)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            cart = enriched,
                            variantAttributes = attrs
                        )
                    }
                    .onFailure { e ->
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = e.message ?: "Failed to update quantity"
                        )
                    }
            }
        } else {
            // Fallback: Add to cart
            viewModelScope.launch {
                _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                // This path runs when the product is not in the displayed cart, for example before
                // the first load has finished. It adds a single unit instead of updating an item.
                cartRepository.addToCart(productId, 1)
                    .onSuccess { cart ->
                        val enriched = enrichCart(cart)
                        val attrs = getVariantAttributesForCart(cart)
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            cart = enriched,
                            variantAttributes = attrs
                        )
                    }
                    .onFailure { e ->
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = e.message ?: "Failed to update quantity"
                        )
                    }
            }
        }
    }

    /**
     * Uses the quantity the caller passes in, not the item's stored quantity. A value of 3
     * requests 2, and a value of 1 or less delegates to removeItem. If the product is not in the
     * displayed cart, nothing happens.
     */
    fun decreaseQuantity(productId: Long, currentQuantity: Int) {
        val currentItem = _uiState.value.cart?.items?.find { it.productId == productId }
        if (currentItem != null) {
            if (currentQuantity <= 1) {
                removeItem(currentItem.id)
            } else {
                viewModelScope.launch {
                    _uiState.value = _uiState.value.copy(isLoading = true, error = null)
                    cartRepository.updateCartItemQuantity(currentItem.id, currentQuantity - 1)
                        .onSuccess { cart ->
                            val enriched = enrichCart(cart)
                            val attrs = getVariantAttributesForCart(cart)
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                cart = enriched,
                                variantAttributes = attrs
                            )
                        }
                        .onFailure { e ->
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                error = e.message ?: "Failed to update quantity"
                            )
                        }
                }
            }
        }
    }
}

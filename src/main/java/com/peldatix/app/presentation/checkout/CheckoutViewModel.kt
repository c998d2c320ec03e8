/*
 * Drives the checkout screen by exposing one StateFlow of screen state. On creation it loads the
 * cart, fills in missing item names and images from SharedPreferences or product details, and
 * publishes the items and total. createOrder builds its request from the items already held in
 * that state, so it has nothing to send until a cart load has succeeded. A successful order stores
 * the response and success flag, then reloads the cart. A failure of either call clears loading
 * and shows an error message.
 */
package com.peldatix.app.presentation.checkout

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.model.Address
import com.peldatix.app.domain.model.CartItem
import com.peldatix.app.domain.model.CreateOrderRequest
import com.peldatix.app.domain.model.OrderItemRequest
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.OrderRepository
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val cartRepository: CartRepository,
    private val sharedPreferences: SharedPreferences,
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * Every update copies the current value, so fields it does not name, such as orderResponse or
     * isSuccess, keep their values.
     */
    private val _uiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    init {
        // Runs once per ViewModel instance, so the screen never has to ask for the cart itself.
        loadCart()
    }

    private fun loadCart() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            cartRepository.getCart().onSuccess { cart ->
                // Enhance cart items with image URLs and names using local cache if missing.
                // If the persisted image is a placeholder or empty, fetch the product from the backend by id.
                val enrichedItems = cart.items.map { item ->
                    // Prefer the selected variant image (selected_variant_image_),
                    // fall back to last-fetched product image (cart_item_image_)
                    var resolvedImageUrl =
                        sharedPreferences.getString("selected_variant_image_${item.productId}", null)
                            ?: sharedPreferences.getString("cart_item_image_${item.productId}", null)

                    // The network fallback runs only when both the cached value and the item's own
                    // URL are blank or on the placeholder host. A usable item URL replaces a
                    // placeholder cached one without any lookup.
                    if (resolvedImageUrl.isNullOrBlank() || resolvedImageUrl.contains("picsum.photos")) {
                        if (item.productImageUrl.isNullOrBlank() || item.productImageUrl.contains("picsum.photos")) {
                            try {
                                // This suspend call runs in sequence inside map, so three items
                                // that need it mean three lookups before any state is published. A
                                // null result or a thrown exception leaves resolvedImageUrl
                                // unchanged.
                                val prod = productRepository.getProductDetails(item.productId).getOrNull()
                                if (prod != null) {
                                    resolvedImageUrl = prod.primaryImageUrl
                                    // Saving both image keys and the name lets the next load find
                                    // a cached value and skip the lookup, unless the fetched URL
                                    // is itself blank or a placeholder.
                                    sharedPreferences.edit()
                                        .putString("selected_variant_image_${item.productId}", resolvedImageUrl)
                                        .putString("cart_item_image_${item.productId}", resolvedImageUrl)
                                        .putString("product_name_${item.productId}", prod.name)
                                        .apply()
                                }
                            } catch (_: Exception) {
                            }
                        } else {
                            resolvedImageUrl = item.productImageUrl
                        }
                    }
                    // The name comes from the item unless it is blank or the literal "Unknown
                    // Product", then from the cached name, then from a fixed label.
                    val resolvedName = item.productName?.takeIf { it.isNotBlank() && it != "Unknown Product" }
                        ?: sharedPreferences.getString("product_name_${item.productId}", null)
                        ?: "PELDATIX Exclusive Product"
                    item.copy(
                        productName = resolvedName,
                        productImageUrl = resolvedImageUrl
                    )
                }

                // totalAmount is taken from the cart as is and is not recomputed from the enriched
                // items.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    cartItems = enrichedItems,
                    totalAmount = cart.totalAmount
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message ?: "Failed to load cart for checkout"
                )
            }
        }
    }

    fun createOrder(address: Address, paymentMethod: String, customerName: String, customerPhone: String, orderNotes: String? = null) {
        viewModelScope.launch {
            val currentItems = _uiState.value.cartItems
            // This also catches an order placed before the cart has loaded. Only error is set, and
            // isLoading is left as it was.
            if (currentItems.isEmpty()) {
                _uiState.value = _uiState.value.copy(error = "Cart is empty")
                return@launch
            }

            _uiState.value = _uiState.value.copy(isLoading = true, isSuccess = false, error = null)

            // Only product id and quantity reach the order. The enriched name and image are used
            // for display only.
            val orderRequest = CreateOrderRequest(
                items = currentItems.map { OrderItemRequest(it.productId, it.quantity) },
                shippingAddress = address,
                paymentMethod = paymentMethod,
                customerName = customerName,
                customerPhone = customerPhone,
                orderNotes = orderNotes
            )

            // loadCart starts its own coroutine, which sets isLoading back to true and replaces
            // cartItems, while isSuccess and orderResponse carry over in the copied state.
            orderRepository.createOrder(orderRequest).onSuccess { orderResponse ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSuccess = true,
                    orderResponse = orderResponse
                )
                // Reload the cart after a successful order
                loadCart()
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message ?: "Failed to create order"
                )
            }
        }
    }
}

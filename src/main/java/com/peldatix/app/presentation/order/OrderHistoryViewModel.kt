/*
 * Keeps the order history screen's state in one StateFlow and fills it from OrderRepository.
 * Creating the view model starts a load, and refresh repeats it. The loading flag is raised with
 * the old error cleared; a success then replaces the whole state with mapped rows, while a failure
 * keeps the current rows and sets an error message. Each repository order is reduced to one row by
 * a private mapping.
 */
package com.peldatix.app.presentation.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.model.OrderResponse
import com.peldatix.app.domain.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * One row of the order history: the order as the screen shows it, named by its first product.
 */
data class OrderHistoryItem(
    val id: String,
    val productName: String?,
    val totalPrice: Double,
    val status: String,
    val createdAt: String?,
    val shippingAddress: String?,
    val productId: Long?,
    val productImages: List<String>?
)

/**
 * The defaults mean no rows and no error until the first load completes.
 */
data class OrderHistoryUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val orders: List<OrderHistoryItem> = emptyList()
)

/**
 * Loads the signed-in user's orders on creation and again on every refresh.
 */
@HiltViewModel
class OrderHistoryViewModel @Inject constructor(
    private val orderRepository: OrderRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderHistoryUiState())
    val uiState: StateFlow<OrderHistoryUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // copy keeps the current rows, so they stay on screen while a refresh loads.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // Building a fresh state on success resets isLoading and error to their defaults. Each
            // call launches its own coroutine, so with overlapping refreshes the last one to
            // finish sets the state.
            orderRepository.getOrders()
                .onSuccess { orders ->
                    _uiState.value = OrderHistoryUiState(orders = orders.map { it.toHistoryItem() })
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Failed to load orders")
                }
        }
    }

    /**
     * The name and product id come from the first item only, so an order with no items gets nulls
     * for both. Images gather every item's non-null URL. The address is joined as "street, city,
     * country".
     */
    private fun OrderResponse.toHistoryItem() = OrderHistoryItem(
        id = id.toString(),
        productName = items.firstOrNull()?.productName,
        totalPrice = totalAmount,
        status = status,
        createdAt = createdAt,
        shippingAddress = shippingAddress?.let { "${it.street}, ${it.city}, ${it.country}" },
        productId = items.firstOrNull()?.productId,
        productImages = items.mapNotNull { it.imageUrl }
    )
}

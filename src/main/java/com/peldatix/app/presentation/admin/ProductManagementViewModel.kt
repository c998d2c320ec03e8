/*
 * Holds the admin product list and the latest error as StateFlows. The list is filled from the
 * repository's search when the view model is created, and single products are replaced after each
 * stock save. Each success clears the error, and each failure stores the exception's message and
 * leaves the list as it was.
 */
package com.peldatix.app.presentation.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The catalogue for admins: every product with its stock, and the stock change. */
@HiltViewModel
class ProductManagementViewModel @Inject constructor(
    private val productRepository: ProductRepository
) : ViewModel() {

    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        loadProducts()
    }

    fun loadProducts() {
        viewModelScope.launch {
            // Every call starts its own coroutine, so loads are neither cancelled nor queued
            // against each other.
            productRepository.searchProducts("")
                .onSuccess { _products.value = it; _error.value = null }
                .onFailure { _error.value = it.message }
        }
    }

    /** Stores [quantity] as the product's stock; the stored product replaces the shown one. */
    fun updateStock(productId: Long, quantity: Int) {
        viewModelScope.launch {
            // Only the product whose id matches the returned one is replaced; if none matches, the
            // list stays the same.
            productRepository.updateStock(productId, quantity)
                .onSuccess { saved -> _products.value = _products.value.map { if (it.id == saved.id) saved else it }; _error.value = null }
                .onFailure { _error.value = it.message }
        }
    }
}

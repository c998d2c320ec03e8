package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

/**
 * Collector for product update socket events.
 *
 * Parses the incoming JSON into a [Product] object, then either updates
 * an existing product in the list or inserts it at the beginning.
 */
internal class ProductUpdateCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<JSONObject> {
    override suspend fun emit(data: JSONObject) {
        with(viewModel) {
            try {
                // The JSON is passed to Gson as a string. Malformed data throws here and is caught
                // below, leaving the product list unchanged.
                val updatedProduct = gson.fromJson(data.toString(), Product::class.java)
                // The list is copied, so the list held in the state is never changed in place.
                val currentProducts = _uiState.value.products.toMutableList()
                // Matching is by id. Only the first match is replaced, and an unknown id is
                // inserted first.
                val index = currentProducts.indexOfFirst { it.id == updatedProduct.id }
                if (index != -1) {
                    currentProducts[index] = updatedProduct // Update existing
                } else {
                    currentProducts.add(0, updatedProduct) // Add new at top
                }
                _uiState.value = _uiState.value.copy(products = currentProducts)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

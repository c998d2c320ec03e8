/*
 * Shows every product the view model holds as a card with its name and stock, plus minus and plus
 * buttons that ask ProductManagementViewModel.updateStock for the new stock. The products and
 * error flows are collected as Compose state. When a saved product replaces its row in the view
 * model, that card redraws. A failure message appears above the list without hiding it.
 */
package com.peldatix.app.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/** Admin product management: each product with its stock, which the buttons change by one. */
@Composable
fun ProductManagementScreen(viewModel: ProductManagementViewModel = hiltViewModel()) {
    val products by viewModel.products.collectAsState()
    val error by viewModel.error.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Product Management", fontWeight = FontWeight.Bold)
        error?.let { Text(it) }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying rows by product id keeps each card's state tied to its product when the list
            // is replaced after a save.
            items(products, key = { it.id }) { product ->
                val stock = product.stockQuantity ?: 0
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // Falls back from name to nameEn to the numeric id, so every card has
                            // a title.
                            Text(product.name ?: product.nameEn ?: product.id.toString(), fontWeight = FontWeight.Bold)
                            Text("Stock: $stock")
                        }
                        // A missing stock counts as 0, so minus is disabled and plus sends 1. The
                        // value sent is the whole new stock, not a change: a shown 5 sends 4 or 6.
                        IconButton(onClick = { viewModel.updateStock(product.id, stock - 1) }, enabled = stock > 0) {
                            Icon(Icons.Default.Remove, "Decrease")
                        }
                        IconButton(onClick = { viewModel.updateStock(product.id, stock + 1) }) {
                            Icon(Icons.Default.Add, "Increase")
                        }
                    }
                }
            }
        }
    }
}

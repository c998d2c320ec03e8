/*
 * Draws the cart from CartViewModel's state in three parts. A top bar holds back; a scrolling list
 * shows each line's image, name, variant text, price and quantity controls; a bottom bar shows the
 * total and a checkout button. Quantity and removal taps go to the view model, whose updated state
 * redraws the screen, and back and checkout go to the caller's callbacks. The same items list
 * decides whether the bottom bar, the empty message or the list is shown.
 */
package com.peldatix.app.presentation.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager

/**
 * The cart: one row per line with its quantity controls, the total and the way on to checkout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CartScreen(
    viewModel: CartViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onCheckout: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isAr = remember { LocalizationManager.isArabic(context) }
    // A missing cart is treated as an empty list, so every branch below can rely on items.
    val items = uiState.cart?.items.orEmpty()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isAr) "سلة التسوق" else "Cart") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                }
            )
        },
        bottomBar = {
            if (items.isNotEmpty()) {
                // The total bar is only composed when there are lines, so an empty or missing cart
                // offers no checkout.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The total is formatted with two decimals in the device's default locale, so
                    // 12.5 shows as 12.50. A missing cart counts as 0.0.
                    Text(
                        "${if (isAr) "الإجمالي" else "Total"}: ${uiState.currencySymbol} ${String.format("%.2f", uiState.cart?.totalAmount ?: 0.0)}",
                        fontWeight = FontWeight.Bold
                    )
                    Button(onClick = onCheckout) { Text(if (isAr) "إتمام الشراء" else "Checkout") }
                }
            }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                // The spinner covers only the first load; once a cart exists, later loading keeps
                // the current list on screen.
                uiState.isLoading && uiState.cart == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // Error text is visible only when there are no lines; while lines are present, no
                // error is drawn.
                items.isEmpty() -> Text(
                    uiState.error ?: if (isAr) "سلتك فارغة" else "Your cart is empty",
                    modifier = Modifier.align(Alignment.Center)
                )
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Rows are keyed by the cart line's id, while variant text and quantity
                    // changes use the product id.
                    items(items, key = { it.id }) { item ->
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            AsyncImage(
                                model = item.productImageUrl,
                                contentDescription = item.productName,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                            )
                            Column(Modifier.weight(1f)) {
                                // A missing product name shows as empty text, capped at two lines.
                                Text(item.productName.orEmpty(), fontWeight = FontWeight.SemiBold, maxLines = 2)
                                // Variant text appears only when the map has an entry for the
                                // line's product.
                                uiState.variantAttributes[item.productId]?.let { Text(it, color = Color.Gray) }
                                Text("${uiState.currencySymbol} ${String.format("%.2f", item.price)}")
                            }
                            // Decrease passes the current quantity so the view model can work out
                            // the next one; increase needs only the product id.
                            IconButton(onClick = { viewModel.decreaseQuantity(item.productId, item.quantity) }) {
                                Icon(Icons.Default.Remove, contentDescription = "Decrease")
                            }
                            Text("${item.quantity}")
                            IconButton(onClick = { viewModel.increaseQuantity(item.productId) }) {
                                Icon(Icons.Default.Add, contentDescription = "Increase")
                            }
                            // Removal uses the cart line's id, not the product id.
                            IconButton(onClick = { viewModel.removeItem(item.id) }) {
                                Icon(Icons.Default.Delete, contentDescription = "Remove")
                            }
                        }
                    }
                }
            }
        }
    }
}

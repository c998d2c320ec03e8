/*
 * Shows one category's products from CategoryProductsViewModel as a two-column grid with a row of
 * sort chips above it. Chip taps, wishlist toggles and cart adds go to the view model. Its state
 * supplies the sorted list, the wishlist ids and a one-off message shown in a snackbar. Back, the
 * search action and product taps go to the callbacks.
 */
package com.peldatix.app.presentation.category

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.home.ProductGridCard

/**
 * One category's products, sortable; the search action hands the category on to search.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryScreen(
    onCategoryClick: (Long, String) -> Unit,
    onProductClick: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoryProductsViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isAr = remember { LocalizationManager.isArabic(context) }
    // The snackbar host state is remembered so the host's state survives recomposition.
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the message: the snackbar suspends until dismissed, then the message is cleared so
    // the same text can start the effect again later. A new message that arrives first restarts
    // the effect and cancels the snackbar being shown.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbar.showSnackbar(it)
            viewModel.clearCartMessage()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        topBar = {
            TopAppBar(
                title = { Text(uiState.categoryName) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = {
                    IconButton(onClick = { onCategoryClick(uiState.categoryId, uiState.categoryName) }) {
                        // The search action passes the current category's id and name to
                        // onCategoryClick.
                        Icon(Icons.Default.Search, contentDescription = "Search")
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Makes one chip per enum entry, in declaration order. Each label is the entry's
                // name lowercased with underscores turned to spaces, so A_B shows as "a b".
                CategorySortOption.entries.forEach { option ->
                    FilterChip(
                        selected = uiState.sortOption == option,
                        onClick = { viewModel.setSortOption(option) },
                        label = { Text(option.name.lowercase().replace('_', ' ')) }
                    )
                }
            }
            Box(Modifier.fillMaxSize()) {
                when {
                    // Any loading hides the grid and shows the spinner, even when products are
                    // already loaded.
                    uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    // An empty sorted list shows the error text if there is one, or else a
                    // no-products message.
                    uiState.sortedProducts.isEmpty() -> Text(
                        uiState.error ?: if (isAr) "لا توجد منتجات" else "No products",
                        modifier = Modifier.align(Alignment.Center)
                    )
                    else -> LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                        // Wishlist membership is checked by product id. The play-video action
                        // opens the product just as a card tap does, and autoplay is off in this
                        // grid.
                        items(uiState.sortedProducts, key = { it.id }) { product ->
                            ProductGridCard(
                                product = product,
                                isWishlisted = product.id in uiState.wishlist,
                                onWishlistClick = { viewModel.toggleWishlist(product.id) },
                                onAddToCartClick = { viewModel.addToCart(product) },
                                onPlayVideoClick = { onProductClick(product.id) },
                                isAutoplayEnabled = false,
                                onClick = { onProductClick(product.id) }
                            )
                        }
                    }
                }
            }
        }
    }
}

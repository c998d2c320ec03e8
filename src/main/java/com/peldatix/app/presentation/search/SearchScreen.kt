/*
 * Binds a search field to SearchViewModel. Typing goes to onQueryChange, and both the search icon
 * and the keyboard's search key call search. Below the field is a spinner while loading, a message
 * when a finished search found nothing, or otherwise a two-column grid of product cards. Wishlist
 * hearts toggle through the view model, while a card's click, add-to-cart and video buttons all
 * open the product page rather than acting in place.
 */
package com.peldatix.app.presentation.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.home.ProductGridCard

/** A search field over the matching products. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onProductClick: (Long) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // remember has no key, so the language is read once for this composition and not again.
    val isAr = remember { LocalizationManager.isArabic(context) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isAr) "بحث" else "Search") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The field shows uiState.query, so each keystroke appears only after it round-trips
            // through onQueryChange.
            OutlinedTextField(
                value = uiState.query,
                onValueChange = viewModel::onQueryChange,
                placeholder = { Text(if (isAr) "ابحث عن منتج" else "Search products") },
                singleLine = true,
                trailingIcon = { IconButton(onClick = viewModel::search) { Icon(Icons.Default.Search, contentDescription = "Search") } },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            )
            Box(Modifier.fillMaxSize()) {
                // The first matching branch wins: while loading, results and messages are hidden.
                when {
                    uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    // hasSearched keeps the empty message away before the first search. An error
                    // replaces the message only when there are no results; for example, a failed
                    // search that leaves old results shows the grid and no error.
                    uiState.hasSearched && uiState.results.isEmpty() -> Text(
                        uiState.error ?: if (isAr) "لا توجد نتائج" else "No results",
                        modifier = Modifier.align(Alignment.Center)
                    )
                    else -> LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                        // Keyed by product id so cards keep their state when the list changes. The
                        // ids must be unique, since the lazy grid rejects duplicate keys.
                        items(uiState.results, key = { it.id }) { product ->
                            ProductGridCard(
                                product = product,
                                isWishlisted = product.id in uiState.wishlist,
                                onWishlistClick = { viewModel.toggleWishlist(product.id) },
                                onAddToCartClick = { onProductClick(product.id) },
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

/*
 * Loads the wholesale products once on the IO dispatcher and shows them in a lazy list headed by a
 * category chip row. The category filter is re-applied on every recomposition. Categories come
 * from the loaded products, so until the load finishes the row holds only the ALL chip. Each
 * product card has three buttons built from action objects. The quote button receives
 * selectedProductForQuote, and while that is non-null an AlertDialog of the MOQ, price and tier
 * prices is drawn after the list.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.wholesale.CategoryRowItem
import com.peldatix.app.presentation.wholesale.EmptyStateCard
import com.peldatix.app.presentation.wholesale.ItemsContentTypeAt
import com.peldatix.app.presentation.wholesale.ItemsDefaultKey
import com.peldatix.app.presentation.wholesale.ItemsKeyAt
import com.peldatix.app.presentation.wholesale.ProductSelectAction
import com.peldatix.app.presentation.wholesale.QuoteSelectAction
import com.peldatix.app.presentation.wholesale.StoreNavigateAction
import com.peldatix.app.presentation.wholesale.WholesaleProductItem
import com.peldatix.app.presentation.wholesale.loadWholesaleProducts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Route body for the wholesale marketplace: category chips over the wholesale listings; each
 * listing opens its product, its store, or its tier prices as a quote.
 */
internal class WholesaleMarketplaceRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val isRtl = LocalizationManager.isRtl(LocalContext.current)
        val products = remember { mutableStateOf<List<WholesaleProductItem>>(emptyList()) }
        // "ALL" is a sentinel key, not a category name: the filter treats it as matching every
        // product.
        val selectedCategory = remember { mutableStateOf("ALL") }
        val selectedProductForQuote = remember { mutableStateOf<WholesaleProductItem?>(null) }
        LaunchedEffect(Unit) {
            products.value = withContext(Dispatchers.IO) { loadWholesaleProducts() }
        }
        // Each chip is a key-to-label pair: ALL gets a localized label, and every other chip uses
        // its category name as both key and label. Products with a null categoryName add no chip,
        // and distinct keeps the first-seen order. Example: categories Tea, null, Tea, Rice give
        // chips ALL, Tea, Rice.
        val categories = listOf("ALL" to if (isRtl) "الكل" else "All") +
            products.value.mapNotNull { it.categoryName }.distinct().map { it to it }
        // Under ALL every product shows; otherwise only exact category matches, so null-category
        // products appear only under ALL. Example: choosing Rice from the chips above keeps just
        // the Rice product.
        val shown = products.value.filter { selectedCategory.value == "ALL" || it.categoryName == selectedCategory.value }
        val onProductSelected: (Long) -> Unit = { navController.navigate("product/$it") }
        // The store button uses NavigateToPublicSellerProfile, the same action the seller app
        // passes for its public profile.
        val onNavigateToStore = NavigateToPublicSellerProfile(navController)

        Column(Modifier.fillMaxSize()) {
            IconButton(onClick = VendorScreenBack(navController)) { Icon(Icons.Default.ArrowBack, "Back") }
            LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item(content = CategoryRowItem(categories, selectedCategory))
                // An empty list covers both the time before the load returns and a category with
                // no products; both show the same card.
                if (shown.isEmpty()) {
                    item(content = EmptyStateCard(isRtl))
                } else {
                    // Keys come from each product's id through ItemsKeyAt, so ids must be unique
                    // within shown, since a lazy list rejects duplicate keys.
                    items(shown.size, ItemsKeyAt({ (it as WholesaleProductItem).id }, shown), ItemsContentTypeAt(ItemsDefaultKey, shown)) { index ->
                        val item = shown[index]
                        Card(Modifier.fillMaxWidth()) {
                            Column(Modifier.padding(12.dp)) {
                                // Picks the Arabic or English name by layout direction and falls
                                // back to the plain name when that one is null.
                                Text((if (isRtl) item.nameAr else item.nameEn) ?: item.name, fontWeight = FontWeight.Bold)
                                // A null vendorName prints as nothing at the end of the line.
                                Text("${item.wholesalePrice} · MOQ ${item.moq} · ${item.vendorName ?: ""}")
                                Row {
                                    TextButton(onClick = ProductSelectAction(onProductSelected, item)) { Text(if (isRtl) "المنتج" else "Product") }
                                    TextButton(onClick = StoreNavigateAction(item, onNavigateToStore)) { Text(if (isRtl) "المتجر" else "Store") }
                                    TextButton(onClick = QuoteSelectAction(item, selectedProductForQuote)) { Text(if (isRtl) "عرض سعر" else "Quote") }
                                }
                            }
                        }
                    }
                }
            }
        }

        // As in the supplier route, returning here skips the dialog unless a product is chosen.
        // Both dismiss and OK clear the selection, which closes it.
        val quoted = selectedProductForQuote.value ?: return
        AlertDialog(
            onDismissRequest = { selectedProductForQuote.value = null },
            title = { Text(quoted.name) },
            text = {
                Column {
                    Text("MOQ ${quoted.moq}: ${quoted.wholesalePrice}")
                    // One line per tier; a null maxQty prints as ∞ for an open upper bound.
                    // Example: minQty 100, maxQty null, unit box, price 5 prints "100–∞ box: 5".
                    quoted.tiers.forEach { Text("${it.minQty}–${it.maxQty ?: "∞"} ${it.unit}: ${it.pricePerUnit}") }
                }
            },
            confirmButton = { TextButton(onClick = { selectedProductForQuote.value = null }) { Text("OK") } },
        )
    }
}

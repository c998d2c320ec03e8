/*
 * Loads the store list once on a background thread, filters or sorts it by the selected tab, and
 * renders it as a lazy column of three-line cards. The selected filter and the loaded list live in
 * remembered state, so a tab change recomposes the list without reloading. The cards are built
 * from the same filtered list, so card index i maps back to shown[i] when a tap opens a store.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.seller.CustomerStoresTabsItem
import com.peldatix.app.presentation.seller.SellerTripleContentType
import com.peldatix.app.presentation.seller.SellerTripleItemContent
import com.peldatix.app.presentation.seller.SellerTripleItemKey
import com.peldatix.app.presentation.seller.StoreDiscoveryItem
import com.peldatix.app.presentation.seller.loadCustomerStores
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Route body for the verified stores directory: the filter tabs over the marketplace's stores,
 * each opening its public profile.
 */
internal class CustomerStoresRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val isRtl = LocalizationManager.isRtl(LocalContext.current)
        val stores = remember { mutableStateOf<List<StoreDiscoveryItem>>(emptyList()) }
        // "ALL" matches no branch of the when below, so it falls through to the unfiltered list.
        val selectedFilter = remember { mutableStateOf("ALL") }
        // Keyed on Unit, the load runs once each time the route enters composition, not on filter
        // changes.
        LaunchedEffect(Unit) {
            stores.value = withContext(Dispatchers.IO) { loadCustomerStores() }
        }
        // FOLLOWED stays empty: which stores the shopper follows is not kept anywhere.
        val shown = when (selectedFilter.value) {
            "FEATURED" -> stores.value.filter { it.isVerified }
            "LIVE" -> stores.value.filter { it.isLiveNow }
            "POPULAR" -> stores.value.sortedByDescending { it.rating }
            "FOLLOWED" -> emptyList()
            else -> stores.value
        }
        // Each card holds name, handle and a rating line; for example, rating 4.5 with 120
        // followers gives "★ 4.5 · 120".
        val cards = shown.map { Triple(it.storeName, "@${it.storeId}", "★ ${it.rating} · ${it.followersCount}") }
        val onOpenStore = NavigateToPublicSellerProfile(navController)

        LazyColumn(Modifier.fillMaxSize()) {
            item { IconButton(onClick = VendorScreenBack(navController)) { Icon(Icons.Default.ArrowBack, "Back") } }
            item { CustomerStoresTabsItem(isRtl, selectedFilter) }
            // Items are keyed by the handle built from storeId, so two stores sharing a storeId
            // would give duplicate keys, which LazyColumn does not allow; the !! never fails
            // because the handle is always a built string.
            items(cards.size, SellerTripleItemKey({ it.second!! }, cards), SellerTripleContentType({ null }, cards)) { index ->
                Box(Modifier.clickable { onOpenStore(shown[index].storeId) }) {
                    // this@items hands the item scope of this block to the shared card renderer.
                    SellerTripleItemContent(cards, isRtl).invoke(this@items, index)
                }
            }
        }
    }
}

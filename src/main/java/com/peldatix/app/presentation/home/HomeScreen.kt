/*
 * Composes the home screen from HomeViewModel's uiState. On every recomposition it derives the
 * live-room, flash-sale and premium lists and hands them, with all callbacks, to HomeGridContent,
 * which fills a two-column grid. Three screen-local MutableStates drive three overlays, the
 * notifications dialog, the AI concierge and a video player; each overlay shows while its state is
 * set and closes when the state is cleared. Notifications are read from SharedPreferences through
 * the view model at each bell tap, not observed. A load error takes the grid's place only while no
 * products are loaded.
 */
package com.peldatix.app.presentation.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.gson.reflect.TypeToken
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.LocalNotification
import com.peldatix.app.domain.model.Product
import com.peldatix.app.presentation.components.AiConciergeDialog
import com.peldatix.app.presentation.design.LuxErrorState

/**
 * The home feed: a top bar (drawer, AI concierge when the config enables it, search,
 * notifications) over the grid that HomeGridContent builds from HomeViewModel's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onMenuClick: () -> Unit,
    onSearchClick: () -> Unit,
    onProductClick: (Long) -> Unit,
    onCategoryClick: (Long, String) -> Unit,
    onLiveRoomClick: (LiveRoom) -> Unit,
    onCmsPageClick: (String) -> Unit,
    onSupportClick: () -> Unit,
    onWholesaleClick: () -> Unit,
    onSupplierClick: () -> Unit,
    onVipConciergeClick: () -> Unit,
    onMailClick: () -> Unit,
    onVendorPortalClick: () -> Unit,
    onLogisticsClick: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // The State itself, not its value, is what gets passed on, so children read uiState.value and
    // recompose on their own when it changes.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val isAr = remember { LocalizationManager.isArabic(context) }
    val gridState = rememberLazyGridState()
    // Non-null means the video dialog is open for that product; cards write it, and the dialog's
    // dismiss action is built around it.
    val activeVideoProduct = remember { mutableStateOf<Product?>(null) }
    val showNotificationsDialog = remember { mutableStateOf(false) }
    val showAiConcierge = remember { mutableStateOf(false) }
    // Filled only when the bell is tapped, so it is not refreshed while the dialog stays open.
    val notificationsList = remember { mutableStateOf<List<LocalNotification>>(emptyList()) }

    val state = uiState.value
    // distinctBy keeps the first room for each id, in list order, which also keeps item keys
    // unique further down.
    val distinctLiveRooms = state.liveRooms
        .filter { it.isLive() && it.isVisibleInCountry(state.currentCountry) }
        .distinctBy { it.getId() }
    // On sale: the backend sends the price before the sale as compareAtPrice.
    val flashSaleProducts = state.products.filter { (it.compareAtPrice ?: 0.0) > (it.price ?: 0.0) }
    // FeaturedPriceComparator sets the order, and take(6) yields fewer than six when fewer
    // products exist, e.g. 4 products give 4 picks.
    val premiumPicks = state.products.sortedWith(FeaturedPriceComparator()).take(6)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("PELDATIX") },
                navigationIcon = { IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, contentDescription = "Menu") } },
                actions = {
                    if (state.config.features.aiConciergeEnabled) {
                        IconButton(onClick = { showAiConcierge.value = true }) { Icon(Icons.Default.AutoAwesome, contentDescription = "AI Concierge") }
                    }
                    IconButton(onClick = onSearchClick) { Icon(Icons.Default.Search, contentDescription = "Search") }
                    IconButton(onClick = {
                        notificationsList.value = loadLocalNotifications(viewModel)
                        showNotificationsDialog.value = true
                    }) { Icon(Icons.Default.Notifications, contentDescription = "Notifications") }
                }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Both conditions are needed: an error with products already loaded leaves the grid
            // visible.
            if (state.error != null && state.products.isEmpty()) {
                LuxErrorState(error = state.error, onRetry = { viewModel.loadHomeData(force = true) }, modifier = Modifier.fillMaxSize())
            } else {
                // gridState is handed both to the grid and to HomeGridContent, so both work with
                // the same scroll state.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    state = gridState,
                    content = HomeGridContent(
                        distinctLiveRooms, flashSaleProducts, premiumPicks, isAr,
                        onWholesaleClick, onSupplierClick, onVipConciergeClick, onMailClick, onVendorPortalClick, onLogisticsClick,
                        onLiveRoomClick, uiState, onCategoryClick, context, viewModel, activeVideoProduct,
                        onProductClick, onCmsPageClick, onSupportClick, gridState
                    )
                )
            }
        }
    }

    if (showNotificationsDialog.value) {
        // Rows get the dialog state too, so tapping a notification can close the dialog itself.
        AlertDialog(
            onDismissRequest = { showNotificationsDialog.value = false },
            confirmButton = { TextButton(onClick = { showNotificationsDialog.value = false }) { Text(if (isAr) "إغلاق" else "Close") } },
            title = { Text(if (isAr) "الإشعارات" else "Notifications") },
            text = {
                LazyColumn(
                    content = NotificationListContent(notificationsList, showNotificationsDialog, onProductClick, onCategoryClick, context, isAr)
                )
            }
        )
    }

    if (showAiConcierge.value) {
        // Picking a product inside the concierge first hides it, then navigates.
        AiConciergeDialog(
            aiApi = viewModel.aiApi,
            onDismiss = { showAiConcierge.value = false },
            onProductClick = { showAiConcierge.value = false; onProductClick(it) }
        )
    }

    activeVideoProduct.value?.let { product ->
        Dialog(onDismissRequest = ClearActiveVideoAction(activeVideoProduct)) {
            // Keyed on product.id, so a different product builds a fresh player while the same
            // product keeps its player across recompositions.
            val player = remember(product.id) {
                ExoPlayer.Builder(context).build().apply {
                    // A null videoUrl becomes an empty URI, so the item is still set and prepared.
                    setMediaItem(MediaItem.fromUri(product.videoUrl.orEmpty()))
                    prepare()
                    // Playback starts on its own once prepare() has buffered enough.
                    playWhenReady = true
                }
            }
            // Releases the player when the dialog leaves composition or a new player replaces it,
            // so its resources are freed.
            DisposableEffect(player) { onDispose { player.release() } }
            // A 9:16 frame at full width gives a portrait player.
            AndroidView(factory = HomeLivePlayerViewFactory(player), modifier = Modifier.fillMaxWidth().aspectRatio(9f / 16f))
        }
    }
}

/** The notifications FCMService keeps in the app's preferences, newest first as stored. */
private fun loadLocalNotifications(viewModel: HomeViewModel): List<LocalNotification> {
    // With no stored entry the result is an empty list and nothing is parsed.
    val json = viewModel.sharedPreferences.getString("local_notifications", null) ?: return emptyList()
    // Gson needs the TypeToken to keep the List's element type; JSON that parses to null also ends
    // as an empty list.
    return viewModel.gson.fromJson(json, object : TypeToken<List<LocalNotification>>() {}.type) ?: emptyList()
}

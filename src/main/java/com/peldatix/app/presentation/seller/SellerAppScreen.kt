/*
 * Builds the seller's main screen from one set of remembered state holders. It reads the saved
 * token and user id, then hands the same holders to a one-time data load, to two realtime
 * observers and to the body content, so whatever any of them writes is what the tabs show. The
 * three LaunchedEffect(Unit) blocks run once each time the screen enters composition and are not
 * restarted by recomposition. The bottom bar drives currentTab and activeMoreSection through
 * TabSelectionHandler, while the More item only raises the bottom-sheet flag.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.peldatix.app.core.network.RealtimeEntryPoint
import com.peldatix.app.core.util.LocalizationManager
import dagger.hilt.android.EntryPointAccessors

/**
 * The seller app: the tabs (home, products, videos, live, messages), the More sections and the
 * exit to the customer app. Its data comes from loadSellerData and is reloaded on the realtime
 * new-order and order-status events.
 */
@Composable
fun SellerAppScreen(
    onSwitchToBuyerClick: () -> Unit = {},
    onAddProductClick: () -> Unit = {},
    onOpenPublicProfile: (String) -> Unit = {},
    initialTab: SellerNavigationTab = SellerNavigationTab.HOME
) {
    val context = LocalContext.current
    val sharedPrefs = remember { context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE) }
    // A missing token becomes the empty string, not null. Unlike sharedPrefs, this value is not
    // remembered, so it is read again on every recomposition.
    val jwtToken = sharedPrefs.getString("jwt_token", null) ?: ""
    // -1L is what callees receive when no user id has been stored.
    val userId = sharedPrefs.getLong("user_id", -1L)
    // Remembered without a key, so the language is decided once per entry into composition and a
    // later locale change does not flip the labels here.
    val isRtl = remember { LocalizationManager.isArabic(context) }
    val coroutineScope = rememberCoroutineScope()

    // Starts true so the first frame shows the loading state before anything has been loaded.
    val isLoading = remember { mutableStateOf(true) }
    val currentTab = remember { mutableStateOf(initialTab) }
    val activeMoreSection = remember { mutableStateOf(SellerMoreSection.NONE) }
    val showMoreBottomSheet = remember { mutableStateOf(false) }
    val showExitCustomerDialog = remember { mutableStateOf(false) }
    val profileState = remember { mutableStateOf(SellerProfileState()) }
    val analyticsState = remember { mutableStateOf(SellerAnalyticsState()) }
    val productsList = remember { mutableStateOf(emptyList<SellerProductItem>()) }
    val ordersList = remember { mutableStateOf(emptyList<SellerOrderItem>()) }
    val messageThreads = remember { mutableStateOf(emptyList<SellerMessageThread>()) }
    val videosList = remember { mutableStateOf(emptyList<SellerVideoItem>()) }
    val isCountryConfirmed = remember { mutableStateOf(false) }
    val detectedCountrySuggestion = remember { mutableStateOf<Pair<String, String>?>(null) }
    val selectedProductForAnalytics = remember { mutableStateOf<Long?>(null) }
    val selectedProductNameForAnalytics = remember { mutableStateOf<String?>(null) }

    // The observers below get exactly the same holders as this load, so data from any of the three
    // lands in the state the body reads.
    LaunchedEffect(Unit) {
        loadSellerData(
            coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList,
            messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion
        )
    }
    LaunchedEffect(Unit) {
        // A composable cannot take constructor injection, so the manager is looked up from the
        // Hilt application graph; each effect does its own lookup.
        val rm = EntryPointAccessors.fromApplication(context.applicationContext, RealtimeEntryPoint::class.java).realtimeManager()
        observeVendorNewOrders(
            rm, coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList,
            messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion
        )
    }
    LaunchedEffect(Unit) {
        val rm = EntryPointAccessors.fromApplication(context.applicationContext, RealtimeEntryPoint::class.java).realtimeManager()
        observeOrderStatusUpdates(
            rm, coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList,
            messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion
        )
    }

    // Remembered without keys, so the body keeps the jwtToken, userId and isRtl of the first
    // composition. The state holders still deliver live values because they are passed as
    // references.
    val body = remember {
        SellerAppScreenBodyContent(
            isRtl, onOpenPublicProfile, onAddProductClick, jwtToken, userId, isLoading, activeMoreSection, ordersList,
            coroutineScope, productsList, profileState, sharedPrefs, messageThreads, videosList, analyticsState,
            isCountryConfirmed, detectedCountrySuggestion, selectedProductForAnalytics, showExitCustomerDialog,
            currentTab, selectedProductNameForAnalytics, showMoreBottomSheet, onSwitchToBuyerClick
        )
    }
    // Also keyless, which is fine because currentTab and activeMoreSection are themselves
    // remembered and never replaced.
    val onTabSelected = remember { TabSelectionHandler(currentTab, activeMoreSection) }
    Scaffold(
        bottomBar = {
            NavigationBar {
                // Each Triple is tab, icon and label, and the label doubles as the icon's content
                // description. Example: HOME with activeMoreSection NONE marks Home selected,
                // while any open More section leaves all five unselected.
                listOf(
                    Triple(SellerNavigationTab.HOME, Icons.Default.Home, if (isRtl) "الرئيسية" else "Home"),
                    Triple(SellerNavigationTab.PRODUCTS, Icons.Default.Inventory2, if (isRtl) "المنتجات" else "Products"),
                    Triple(SellerNavigationTab.VIDEOS, Icons.Default.VideoLibrary, if (isRtl) "الفيديو" else "Videos"),
                    Triple(SellerNavigationTab.LIVE, Icons.Default.LiveTv, if (isRtl) "مباشر" else "Live"),
                    Triple(SellerNavigationTab.MESSAGES, Icons.Default.Chat, if (isRtl) "الرسائل" else "Messages")
                ).forEach { (tab, icon, label) ->
                    NavigationBarItem(
                        selected = currentTab.value == tab && activeMoreSection.value == SellerMoreSection.NONE,
                        onClick = { onTabSelected(tab) },
                        icon = { Icon(icon, label) },
                        label = { Text(label) }
                    )
                }
                // Highlighted only while the sheet is open. It never changes currentTab, so the
                // last tab stays underneath the sheet.
                NavigationBarItem(
                    selected = showMoreBottomSheet.value,
                    onClick = { showMoreBottomSheet.value = true },
                    icon = { Icon(Icons.Default.Menu, null) },
                    label = { Text(if (isRtl) "المزيد" else "More") }
                )
            }
        }
    ) { paddingValues -> body(paddingValues) }
}

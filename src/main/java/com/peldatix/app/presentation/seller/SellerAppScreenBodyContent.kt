/*
 * Renders the seller workspace body. It shows a spinner while loading; otherwise it shows either a
 * "more" section detail view or the content of the current bottom tab, and it can add a bottom
 * sheet and an exit dialog on top. Every piece of screen state comes in as a MutableState owned by
 * the caller and is shared with the child views, so child callbacks navigate just by writing
 * activeMoreSection, currentTab, showMoreBottomSheet or showExitCustomerDialog. activeMoreSection
 * wins over the tab: tab content renders only while it is NONE. Callbacks that change data are
 * helper objects handed these same list, profile and loading states.
 */
package com.peldatix.app.presentation.seller

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.peldatix.app.presentation.chat.CanvasWhite
import kotlinx.coroutines.CoroutineScope
import kotlin.collections.firstOrNull

/**
 * Captures all state holders and navigation callbacks up front, so the caller only has to supply
 * the scaffold padding when invoking it; nothing is copied, because every field is either a
 * callback or a shared MutableState.
 */
internal class SellerAppScreenBodyContent(
    private val isRtl: Boolean,
    private val onNavigateToStoreProfile: (String) -> Unit,
    private val onNavigateToUploadProduct: () -> Unit,
    private val jwtToken: String,
    private val userId: Long,
    private val isLoading: MutableState<Boolean>,
    private val activeMoreSection: MutableState<SellerMoreSection>,
    private val ordersList: MutableState<List<SellerOrderItem>>,
    private val coroutineScope: CoroutineScope,
    private val productsList: MutableState<List<SellerProductItem>>,
    private val profileState: MutableState<SellerProfileState>,
    private val sharedPrefs: SharedPreferences,
    private val messageThreads: MutableState<List<SellerMessageThread>>,
    private val videosList: MutableState<List<SellerVideoItem>>,
    private val analyticsState: MutableState<SellerAnalyticsState>,
    private val isCountryConfirmed: MutableState<Boolean>,
    private val detectedCountrySuggestion: MutableState<Pair<String, String>?>,
    private val selectedProductForAnalytics: MutableState<Long?>,
    private val showExitCustomerDialog: MutableState<Boolean>,
    private val currentTab: MutableState<SellerNavigationTab>,
    private val selectedProductNameForAnalytics: MutableState<String?>,
    private val showMoreBottomSheet: MutableState<Boolean>,
    private val onNavigateBackToCustomer: () -> Unit,
) {
    /**
     * Being an operator invoke, an instance can be called like a composable function,
     * body(padding). It reads each state's value during composition, so writing any of those
     * states elsewhere recomposes this body.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // padding comes before background in the modifier chain, so the canvas colour fills only
        // the area inside the scaffold insets, not the area under the bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(CanvasWhite),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading takes over the whole body, including any open section; the sheet and dialog
            // below are still drawn because they sit outside this Box.
            if (isLoading.value) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = SkyPrimary)
                }
            } else {
                // Every section except SETTINGS resets activeMoreSection to NONE in onBack, which
                // drops back to whichever tab was current. Those onBack lambdas are remembered
                // without keys, which works because the state object they write is the same
                // instance on every composition.
                when (activeMoreSection.value) {
                    // onStockUpdated is built again on each recomposition rather than remembered.
                    // It receives the same coroutine scope, lists, profile, loading flag, prefs,
                    // token and user id as the other data helpers.
                    SellerMoreSection.INVENTORY -> SellerInventoryView(
                        products = productsList.value,
                        isRtl = isRtl,
                        onStockUpdated = ReloadSellerData(coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList, messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion),
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    // Currency here comes from resolvedCurrency, while the messages tab further
                    // down uses primaryCurrency.
                    SellerMoreSection.ANALYTICS -> SellerAnalyticsDetailView(
                        analytics = analyticsState.value,
                        isRtl = isRtl,
                        currency = profileState.value.resolvedCurrency,
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    // The order-status callback is a different helper from the inventory one, but
                    // it takes an identical argument list in the same order.
                    SellerMoreSection.ORDERS -> SellerOrdersView(
                        orders = ordersList.value,
                        isRtl = isRtl,
                        onOrderStatusUpdated = SellerAppScreenLoadData(coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList, messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion),
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    // OnProfileUpdated takes profileState as its first argument and then the rest
                    // of the shared state, so any change it makes lands in the same profile the
                    // markets view is reading.
                    SellerMoreSection.MARKETS -> SellerMarketsView(
                        profile = profileState.value,
                        isRtl = isRtl,
                        onProfileUpdated = OnProfileUpdated(profileState, coroutineScope, productsList, isLoading, sharedPrefs, jwtToken, userId, ordersList, messageThreads, videosList, analyticsState, isCountryConfirmed, detectedCountrySuggestion),
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    // The follower count is read from the analytics state, not from the profile.
                    SellerMoreSection.FOLLOWERS -> SellerFollowersView(
                        count = analyticsState.value.followersCount,
                        isRtl = isRtl,
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    SellerMoreSection.PROFILE -> SellerProfileDetailView(
                        profile = profileState.value,
                        isRtl = isRtl,
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    SellerMoreSection.NOTIFICATIONS -> SellerNotificationsView(
                        isRtl = isRtl,
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    // onSave is remembered with no key, so it keeps the profileState captured on
                    // first composition. onNavigateToStoreProfile is keyed on the incoming
                    // callback, so a new lambda from the caller replaces the cached wrapper.
                    SellerMoreSection.STORE -> SellerStoreBrandingView(
                        profile = profileState.value,
                        isRtl = isRtl,
                        onSave = remember { SetProfileState(profileState) },
                        onNavigateToStoreProfile = remember(onNavigateToStoreProfile) { { url -> onNavigateToStoreProfile(url) } },
                        onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                    )
                    SellerMoreSection.PRODUCT_ANALYTICS -> {
                        // Falls back to the first product, then to a placeholder, when the selected one is missing
                        val selectedProductId = selectedProductForAnalytics.value
                        // The lookup falls through in three steps. A null or stale
                        // selectedProductId matches nothing, so the first product is used. If the
                        // list is empty, a fixed item with id 1L, price 0.0, stock 1 and status
                        // "APPROVED" is built so the view always gets a product.
                        val product = productsList.value.find { it.id == selectedProductId } ?: productsList.value.firstOrNull() ?: SellerProductItem(
                            1L,
                            "منتج لوكسفونو",
                            null,
                            0.0,
                            null,
                            "SAR",
                            "ساعات",
                            "SA",
                            "BOTH",
                            1,
                            "APPROVED",
                            0,
                            null
                        )
                        // Back from product analytics goes to NONE, not to the products tab, so
                        // the tab shown afterwards is whatever currentTab still holds.
                        SellerProductAnalyticsView(
                            product = product,
                            isRtl = isRtl,
                            onBack = remember { { activeMoreSection.value = SellerMoreSection.NONE } }
                        )
                    }
                    // Unlike the other sections, back from settings opens the exit-to-customer
                    // dialog and leaves activeMoreSection unchanged. onSettingChange receives both
                    // the profile state and the section state.
                    SellerMoreSection.SETTINGS -> SellerSettingsDetailView(
                        profile = profileState.value,
                        isRtl = isRtl,
                        onBack = remember { { showExitCustomerDialog.value = true } },
                        onSettingChange = remember { SellerAppScreenProfileUpdated(profileState, activeMoreSection) }
                    )
                    SellerMoreSection.NONE -> {
                        // Reached only when no section is active. Any tab without a branch here
                        // renders nothing because of the empty else.
                        when (currentTab.value) {
                        // Home reads all four data states at once, so it recomposes whenever any
                        // of them changes. Its onNavigateToStoreProfile slot gets a helper holding
                        // the country suggestion, the confirmed flag, the token and the profile
                        // and analytics states, not the constructor's onNavigateToStoreProfile.
                        SellerNavigationTab.HOME -> SellerHomeTabContent(
                            profile = profileState.value,
                            analytics = analyticsState.value,
                            products = productsList.value,
                            orders = ordersList.value,
                            isRtl = isRtl,
                            // The country suggestion is only offered until the seller confirms a country
                            countrySuggestion = if (!isCountryConfirmed.value) detectedCountrySuggestion.value else null,
                            onNavigateToStoreProfile = SellerAppScreenCountryConfirmed(detectedCountrySuggestion, coroutineScope, jwtToken, userId, sharedPrefs, isCountryConfirmed, profileState, analyticsState),
                            onNavigateToUploadProduct = onNavigateToUploadProduct,
                            onViewAllProducts = remember { { currentTab.value = SellerNavigationTab.PRODUCTS } },
                            onNavigateLive = remember { { currentTab.value = SellerNavigationTab.LIVE } },
                            onNavigateMessages = remember { { currentTab.value = SellerNavigationTab.MESSAGES } },
                            onNavigateAnalytics = remember { { activeMoreSection.value = SellerMoreSection.ANALYTICS } },
                            onNavigateFollowers = remember { { activeMoreSection.value = SellerMoreSection.FOLLOWERS } },
                            onNavigateInventory = remember { { activeMoreSection.value = SellerMoreSection.INVENTORY } },
                            onNavigateProfile = remember { { activeMoreSection.value = SellerMoreSection.PROFILE } },
                            onNavigateSettings = remember { { activeMoreSection.value = SellerMoreSection.SETTINGS } },
                            onNavigateNotifications = remember { { activeMoreSection.value = SellerMoreSection.NOTIFICATIONS } },
                            onNavigateOrders = remember { SellerAppScreenSelectOrders(activeMoreSection) },
                            onNavigateVideos = remember { SellerAppScreenSelectVideosTab(currentTab) },
                            onNavigateMarkets = remember { SellerAppScreenSelectMarkets(activeMoreSection) }
                        )

                        // onNavigateToEditProduct is wired to a helper given the selected product
                        // id and name states plus activeMoreSection, the same states the
                        // PRODUCT_ANALYTICS branch above reads.
                        SellerNavigationTab.PRODUCTS -> SellerProductsTabContent(
                            products = productsList.value,
                            isRtl = isRtl,
                            onNavigateToUploadProduct = onNavigateToUploadProduct,
                            onNavigateToEditProduct = remember { SelectProductForAnalytics(selectedProductForAnalytics, selectedProductNameForAnalytics, activeMoreSection) },
                            onViewAnalytics = remember { { activeMoreSection.value = SellerMoreSection.ANALYTICS } }
                        )

                        // OnVideoUploaded takes videosList first and then the same shared state
                        // the other reload helpers get. The video tab also gets the raw token and
                        // user id directly.
                        SellerNavigationTab.VIDEOS -> SellerVideosTabContent(
                            videos = videosList.value,
                            products = productsList.value,
                            jwtToken = jwtToken,
                            userId = userId,
                            isRtl = isRtl,
                            onVideosChange = OnVideoUploaded(videosList, coroutineScope, productsList, profileState, isLoading, sharedPrefs, jwtToken, userId, ordersList, messageThreads, analyticsState, isCountryConfirmed, detectedCountrySuggestion)
                        )

                        // Back from the live studio switches the tab to HOME instead of touching
                        // activeMoreSection, because no section is open while a tab is shown.
                        SellerNavigationTab.LIVE -> SellerLiveStudioScreen(
                            storeName = profileState.value.storeName,
                            products = productsList.value,
                            isRtl = isRtl,
                            onNavigateToUploadProduct = onNavigateToUploadProduct,
                            onBack = remember { { currentTab.value = SellerNavigationTab.HOME } }
                        )

                        // Thread refresh needs only the scope, the user id, the token and the
                        // threads state, a smaller set than the other helpers.
                        SellerNavigationTab.MESSAGES -> SellerMessagesTabContent(
                            threads = messageThreads.value,
                            isRtl = isRtl,
                            currency = profileState.value.primaryCurrency,
                            userId = userId,
                            onBackToThreads = RefreshThreadsAction(coroutineScope, userId, jwtToken, messageThreads)
                        )

                        else -> {}
                    }
                    }
                }
            }
        }

        // The sheet is emitted after the body Box, so it layers over the body, loading spinner
        // included. Any dismissal, by scrim tap or swipe, clears the flag that shows it.
        if (showMoreBottomSheet.value) {
            ModalBottomSheet(
                onDismissRequest = remember { { showMoreBottomSheet.value = false } },
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                containerColor = CardWhite,
                scrimColor = Color.Black.copy(alpha = 0.45f)
            ) {
                // The sheet content gets the sheet flag, the section state and the exit-dialog
                // flag, so it can close itself, open a section or raise the exit dialog.
                SellerMoreSheetContent(isRtl, showMoreBottomSheet, activeMoreSection, showExitCustomerDialog)
            }
        }

        // This flag is set from the settings back action and is also passed into the sheet
        // content. Dismissing the dialog clears it and leaves the seller where they were.
        if (showExitCustomerDialog.value) {
            // The confirm button receives the customer-navigation callback along with the dialog
            // flag; the dismiss button receives only the flag.
            AlertDialog(
                onDismissRequest = remember { { showExitCustomerDialog.value = false } },
                confirmButton = { ConfirmExitButton(onNavigateBackToCustomer, showExitCustomerDialog, isRtl) },
                dismissButton = { StayInWorkspaceButton(showExitCustomerDialog, isRtl) },
                icon = { SellerExitIcon() },
                title = { ExitToCustomerAppTitle(isRtl) },
                text = { SellerExitText(isRtl) },
                shape = RoundedCornerShape(20.dp),
                containerColor = CardWhite
            )
        }
    }
}

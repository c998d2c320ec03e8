/*
 * Builds the home screen's lazy grid by adding its sections in a fixed order, each one shown only
 * when its data exists or, for some, while loading. The class is itself a function of
 * LazyGridScope, so an instance can be passed as a grid's content lambda. Its first part is a
 * hard-coded run of sections, then the entries of homeState.config.ui.homeLayout in their listed
 * order, then a footer that always comes last. Three default showcases step aside when the
 * configured layout already names them, so the same section does not appear twice. Section
 * contents get the State holder and callbacks passed in through the constructor.
 */
package com.peldatix.app.presentation.home

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.Product

// Helper class representing the grid structure builder callback
internal class HomeGridContent(
    private val distinctLiveRooms: List<LiveRoom>,
    private val flashSaleProducts: List<Product>,
    private val premiumPicks: List<Product>,
    private val isAr: Boolean,
    private val onWholesaleClick: () -> Unit,
    private val onSupplierClick: () -> Unit,
    private val onVipConciergeClick: () -> Unit,
    private val onMailClick: () -> Unit,
    private val onVendorPortalClick: () -> Unit,
    private val onLogisticsClick: () -> Unit,
    private val onLiveRoomClick: (LiveRoom) -> Unit,
    private val uiState: State<HomeUiState>,
    private val onCategoryClick: (Long, String) -> Unit,
    private val context: Context,
    private val viewModel: HomeViewModel,
    private val activeVideoProduct: MutableState<Product?>,
    private val onProductClick: (Long) -> Unit,
    private val onCmsPageClick: (String) -> Unit,
    private val onSupportClick: () -> Unit,
    private val mainGridState: LazyGridState
) : (LazyGridScope) -> Unit {

    /**
     * Reads uiState.value once, so every visibility test below uses the same snapshot. Every
     * full-width item spans maxLineSpan so it fills a whole row whatever the column count is.
     */
    override fun invoke(gridScope: LazyGridScope) {
        // Current home screen state
        val homeState = uiState.value

        // 1. Scrolling Ticker Banner
        gridScope.item(
            key = "top_guarantees_ticker",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "ticker"
        ) {
            androidx.compose.foundation.layout.Box(modifier = androidx.compose.ui.Modifier.padding(horizontal = 16.dp)) {
                TopGuaranteesTicker(isAr = isAr)
            }
        }

        // 2. Integrated Ecosystem Shortcuts
        gridScope.item(
            key = "peldatix_ecosystem_services_hub",
            span = { GridItemSpan(maxLineSpan) }
        ) {
            // Always added; the six shortcut callbacks are passed straight through with no checks
            // here.
            ServicesHubItem(
                isAr = isAr,
                onWholesaleClick = onWholesaleClick,
                onSupplierClick = onSupplierClick,
                onVipConciergeClick = onVipConciergeClick,
                onMailClick = onMailClick,
                onVendorPortalClick = onVendorPortalClick,
                onLogisticsClick = onLogisticsClick
            )
        }

        // 3. Live stories carousel, single live room spotlight, or category stories
        if (distinctLiveRooms.size > 1) {
            // The hero slot picks one of three forms by live room count. For example, three rooms
            // give the stories carousel, one room gives the spotlight card and zero rooms fall
            // back to category stories. If there are no categories either, no hero item is added
            // at all.
            gridScope.item(
                key = "hero_live_stories_hub",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                LiveStoriesItem(
                    distinctLiveRooms = distinctLiveRooms,
                    isAr = isAr,
                    onLiveRoomClick = onLiveRoomClick
                )
            }
        } else if (distinctLiveRooms.isNotEmpty()) {
            // Exactly one room here, so first() cannot throw; it is captured outside the item so
            // the click lambda reports that same room.
            val activeRoom = distinctLiveRooms.first()
            gridScope.item(
                key = "hero_live_spotlight",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                HomeLiveHeroCard(
                    room = activeRoom,
                    isAr = isAr,
                    onClick = { onLiveRoomClick(activeRoom) }
                )
            }
        } else if (homeState.categories.isNotEmpty()) {
            gridScope.item(
                key = "top_category_stories",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                // Receives the State holder rather than the homeState snapshot.
                CategoryStoriesCarousel(
                    uiState = uiState,
                    onCategoryClick = onCategoryClick
                )
            }
        }

        // 4. Immersive 3D Mall banner
        if (homeState.config.features.mall3dEnabled) {
            // Shown only when the configuration flag is on; the Android Context is passed on to
            // the banner.
            gridScope.item(
                key = "immersive_3d_mall_banner",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                Immersive3dMallBanner(
                    isAr = isAr,
                    context = context
                )
            }
        }

        // Recently Viewed
        if (homeState.recentlyViewedProducts.isNotEmpty()) {
            // Added only when the recently viewed list has items.
            gridScope.item(
                key = "recently_viewed_section",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                RecentlyViewedSection(
                    isAr = isAr,
                    uiState = uiState,
                    viewModel = viewModel,
                    activeVideoProduct = activeVideoProduct,
                    onProductClick = onProductClick
                )
            }
        }

        // Top Featured Showcase, unless placed by the configured layout
        if (homeState.featuredProducts.isNotEmpty() && !homeState.config.ui.homeLayout.any { it.startsWith("top_featured") }) {
            // Skipped when any layout entry starts with "top_featured", including suffixed ones
            // such as "top_featured_2", because the configured loop below then renders it in its
            // own place.
            gridScope.item(
                key = "default_top_featured_showcase",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                TopFeaturedProductsItemContent(
                    isAr = isAr,
                    uiState = uiState,
                    onProductClick = onProductClick,
                    viewModel = viewModel
                )
            }
        }

        // Most Viewed Showcase, unless placed by the configured layout
        if (homeState.mostViewedProducts.isNotEmpty() && !homeState.config.ui.homeLayout.any { it.startsWith("most_viewed") }) {
            // Same rule as above for entries starting with "most_viewed"; the key differs from the
            // configured one, so both can never clash.
            gridScope.item(
                key = "default_most_viewed_showcase",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                // The scope argument is the LazyGridItemScope of this item, not the outer grid
                // scope.
                MostViewedItemContent(
                    isAr = isAr,
                    uiState = uiState,
                    onProductClick = onProductClick,
                    viewModel = viewModel,
                    scope = this
                )
            }
        }

        // 5. Flash Sales
        if (flashSaleProducts.isNotEmpty() || homeState.isLoading) {
            // Also added while loading with an empty list, so the slot is there before products
            // arrive.
            gridScope.item(
                key = "flash_sales_section",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                FlashSalesSection(
                    isAr = isAr,
                    flashSaleProducts = flashSaleProducts,
                    uiState = uiState,
                    viewModel = viewModel,
                    activeVideoProduct = activeVideoProduct,
                    onProductClick = onProductClick
                )
            }
        }

        // 6. Premium Picks
        if (premiumPicks.isNotEmpty() || homeState.isLoading) {
            // Same rule as flash sales: shown if there are picks or a load is in progress.
            gridScope.item(
                key = "premium_picks_section",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                PremiumPicksSection(
                    isAr = isAr,
                    premiumPicks = premiumPicks,
                    uiState = uiState,
                    viewModel = viewModel,
                    activeVideoProduct = activeVideoProduct,
                    onProductClick = onProductClick
                )
            }
        }

        // Live Rooms banner, unless placed by the configured layout
        if (distinctLiveRooms.isNotEmpty() && !homeState.config.ui.homeLayout.any { it.startsWith("live_rooms") }) {
            // Default placement for the live shows strip, skipped when a layout entry starting
            // with "live_rooms" places it instead; the hero slot above may show the same rooms
            // too.
            gridScope.item(
                key = "live_rooms_top_banner",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                ExclusiveLiveShowsItem(
                    distinctLiveRooms = distinctLiveRooms,
                    isAr = isAr,
                    onLiveRoomClick = onLiveRoomClick
                )
            }
        }

        // 7. Support rooms hub
        gridScope.item(
            key = "support_rooms_hub",
            span = { GridItemSpan(maxLineSpan) }
        ) {
            // Always added, even with no live rooms; the room list goes through unfiltered.
            SupportRoomsHubSection(
                isAr = isAr,
                distinctLiveRooms = distinctLiveRooms,
                onCmsPageClick = onCmsPageClick,
                onLiveRoomClick = onLiveRoomClick,
                onSupportClick = onSupportClick
            )
        }

        // --- Configurable Home Layout Rendering ---
        // Sections in the order of homeState.config.ui.homeLayout; a trailing "_<number>" only makes the entry unique
        homeState.config.ui.homeLayout.forEach { sectionRaw ->
            val section = sectionRaw.replace(Regex("_[0-9]+$"), "")
            // Every item key in this loop includes the raw entry, so entries like "categories_1"
            // and "categories_2" give distinct keys. Lazy grids require keys to be unique. Entries
            // that match no branch are ignored.
            when {
                // Calls an extension on the grid scope that adds its own items, unlike the other
                // branches, which wrap one item each.
                section == "categories_premium" -> {
                    if (homeState.categories.isNotEmpty()) {
                        gridScope.PremiumCollectionsSection(
                            isAr = isAr,
                            uiState = uiState,
                            onCategoryClick = onCategoryClick
                        )
                    }
                }
                // Three layout names share one composable; the stripped name goes on as layoutType
                // to choose the style.
                section == "categories" || section == "categories_square" || section == "categories_circle" -> {
                    // Shown while loading even with no categories yet.
                    if (homeState.categories.isNotEmpty() || homeState.isLoading) {
                        gridScope.item(
                            key = "categories_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            CategoriesSection(
                                isAr = isAr,
                                uiState = uiState,
                                layoutType = section,
                                onCategoryClick = onCategoryClick
                            )
                        }
                    }
                }
                // Both names render the same grid; product items take no span, so each fills one
                // cell rather than a full row.
                section == "products_grid" || section == "products" -> {
                    // The section appears if there are products or a load is running; loading with
                    // products already present shows the real products.
                    if (homeState.products.isNotEmpty() || homeState.isLoading) {
                        gridScope.item(
                            key = "products_grid_header_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ProductsGridHeader()
                        }
                        // With no products yet during a load, four unkeyed shimmer cells stand in
                        // for the product cards.
                        if (homeState.products.isEmpty() && homeState.isLoading) {
                            gridScope.items(4) {
                                ProductGridShimmer()
                            }
                        } else {
                            val items = homeState.products
                            // Keys join the raw entry and product id, so the same product listed
                            // under two grid entries keeps unique keys.
                            gridScope.itemsIndexed(
                                items = items,
                                key = { _, product -> "product_grid_${sectionRaw}_${product.id}" }
                            ) { _, product ->
                                ProductGridCard(
                                    product = product,
                                    uiState = uiState,
                                    viewModel = viewModel,
                                    activeVideoProduct = activeVideoProduct,
                                    onProductClick = onProductClick
                                )
                            }
                        }
                    }
                }
                // Unlike the grid form, this one is hidden while loading with no products.
                section == "products_list" -> {
                    if (homeState.products.isNotEmpty()) {
                        gridScope.item(
                            key = "products_list_header_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ProductsListHeader()
                        }
                        // Every product gets a full-width row, so the list reads as one card per
                        // line.
                        gridScope.itemsIndexed(
                            items = homeState.products,
                            span = { _, _ -> GridItemSpan(maxLineSpan) },
                            key = { _, product -> "product_list_${sectionRaw}_${product.id}" }
                        ) { _, product ->
                            ProductListCard(
                                product = product,
                                uiState = uiState,
                                viewModel = viewModel,
                                onProductClick = onProductClick
                            )
                        }
                    }
                }
                // Configured placement of the most viewed showcase; its key carries the raw entry
                // so it differs from the default one.
                section == "most_viewed" -> {
                    if (homeState.mostViewedProducts.isNotEmpty()) {
                        gridScope.item(
                            key = "most_viewed_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            MostViewedItemContent(
                                isAr = isAr,
                                uiState = uiState,
                                onProductClick = onProductClick,
                                viewModel = viewModel,
                                scope = this
                            )
                        }
                    }
                }
                // Configured placement of the featured showcase, used instead of the default one
                // above.
                section == "top_featured" -> {
                    if (homeState.featuredProducts.isNotEmpty()) {
                        gridScope.item(
                            key = "top_featured_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            TopFeaturedProductsItemContent(
                                isAr = isAr,
                                uiState = uiState,
                                onProductClick = onProductClick,
                                viewModel = viewModel
                            )
                        }
                    }
                }
                // Configured placement of the live shows strip, in place of the default banner.
                section == "live_rooms" -> {
                    if (distinctLiveRooms.isNotEmpty()) {
                        gridScope.item(
                            key = "live_rooms_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ExclusiveLiveShowsItem(
                                distinctLiveRooms = distinctLiveRooms,
                                isAr = isAr,
                                onLiveRoomClick = onLiveRoomClick
                            )
                        }
                    }
                }
                // Receives mainGridState, the state of the grid this content is built into, along
                // with the shared video state.
                section == "products_marquee" -> {
                    if (homeState.products.isNotEmpty()) {
                        gridScope.item(
                            key = "products_marquee_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ProductsMarqueeSection(
                                uiState = uiState,
                                onProductClick = onProductClick,
                                mainGridState = mainGridState,
                                viewModel = viewModel,
                                activeVideoProduct = activeVideoProduct
                            )
                        }
                    }
                }
                // Lays out all products three to a row, each row being one full-width item.
                section == "products_small" -> {
                    if (homeState.products.isNotEmpty()) {
                        gridScope.item(
                            key = "products_small_header_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ProductsSmallSectionHeader(isAr = isAr)
                        }
                        // For example, seven products give rows of 3, 3 and 1, keyed by row
                        // indices 0, 1 and 2.
                        val chunkedRows = homeState.products.chunked(3)
                        chunkedRows.forEachIndexed { index, rowProducts ->
                            gridScope.item(
                                key = "products_small_row_${sectionRaw}_${index}",
                                span = { GridItemSpan(maxLineSpan) }
                            ) {
                                // Passes the item's LazyGridItemScope as item.
                                ProductRowItem(
                                    rowProducts = rowProducts,
                                    onProductClick = onProductClick,
                                    item = this
                                )
                            }
                        }
                    }
                }
                // Shows a header and then at most four products as full-width cards.
                section == "products_large" -> {
                    if (homeState.products.isNotEmpty()) {
                        gridScope.item(
                            key = "products_large_header_${sectionRaw}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            ProductsLargeSectionHeader(isAr = isAr)
                        }
                        // take(4) returns the whole list when there are fewer than four products.
                        val featuredLargeProducts = homeState.products.take(4)
                        gridScope.itemsIndexed(
                            items = featuredLargeProducts,
                            span = { _, _ -> GridItemSpan(maxLineSpan) },
                            key = { _, product -> "product_large_${sectionRaw}_${product.id}" }
                        ) { _, product ->
                            ProductLargeCard(
                                product = product,
                                uiState = uiState,
                                viewModel = viewModel,
                                onProductClick = onProductClick
                            )
                        }
                    }
                }
                // Entries of the form "page_<slug>" embed a storefront CMS page. The trailing
                // number is removed before the prefix, so "page_about_3" looks up the slug
                // "about".
                section.startsWith("page_") -> {
                    val pageSlug = section.removePrefix("page_")
                    // Null settings or a null page list give null, and the section is skipped.
                    // visible must be exactly true, so a page with null visibility is treated as
                    // hidden; the first match wins.
                    val page = homeState.storefrontSettings
                        ?.pages
                        ?.find { it.slug == pageSlug && it.visible == true }

                    if (page != null) {
                        // The key joins the raw entry and the slug, so two suffixed entries for
                        // one page stay distinct.
                        gridScope.item(
                            key = "cms_page_${sectionRaw}_${page.slug ?: ""}",
                            span = { GridItemSpan(maxLineSpan) }
                        ) {
                            CmsPageContentCard(
                                page = page,
                                isAr = isAr,
                                onCmsPageClick = onCmsPageClick
                            )
                        }
                    }
                }
            }
        }

        // Store footer
        gridScope.item(
            key = "luxury_store_footer",
            span = { GridItemSpan(maxLineSpan) }
        ) {
            // Added after the configured sections in every case, so the footer is always the last
            // grid item.
            FooterItem(
                isAr = isAr,
                onCmsPageClick = onCmsPageClick,
                onSupportClick = onSupportClick
            )
        }
    }
}

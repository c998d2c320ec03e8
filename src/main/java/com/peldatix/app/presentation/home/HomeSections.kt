/*
 * Provides the composables that make up the home feed's sections: titled headers, horizontal rows
 * of service tiles, live rooms, categories and products, product cards in grid, list, large and
 * small forms, the repeating marquee band, CMS cards and the footer. Most take the screen's
 * uiState as a State and read .value themselves, so they recompose whenever HomeViewModel
 * publishes a new state. Card actions come from helpers that return ready lambdas, such as
 * toggleWishlistAction, addToCartAction, asClickAction and showVideoAction, while the showcases
 * take plain id callbacks. Playing a video means writing a product into the shared
 * activeVideoProduct state.
 */
package com.peldatix.app.presentation.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.peldatix.app.domain.model.Category
import com.peldatix.app.domain.model.LiveRoom
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.config.CmsPage
import com.peldatix.app.domain.model.localizedName

// The home feed's sections, as HomeGridContent and the home/* item files call them.

@Composable
private fun SectionTitle(text: String) {
    // The one header style used by the titled sections below, so spacing and weight change in one
    // place.
    Text(
        text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.ExtraBold,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/**
 * Uses the default format locale, so the separator and digits can follow the device language; a
 * null price prints as 0.00, and 12.5 gives "12.50".
 */
private fun priceText(product: Product): String = String.format("%.2f", product.price ?: 0.0)

@Composable
internal fun TopGuaranteesTicker(isAr: Boolean) {
    // With maxLines = 1 inside horizontalScroll, the line is laid out at full length and can be
    // swiped sideways instead of being cut at the screen edge.
    Text(
        if (isAr) "✦ شحن مجاني ✦ إرجاع خلال 14 يوماً ✦ دفع آمن ✦ منتجات أصلية"
        else "✦ Free shipping ✦ 14-day returns ✦ Secure payment ✦ Authentic products",
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 8.dp)
    )
}

/**
 * Six fixed service tiles, each bound to its own navigation callback, with text chosen by isAr.
 */
@Composable
internal fun PeldatixServicesHub(
    isAr: Boolean,
    onWholesaleClick: () -> Unit,
    onSupplierClick: () -> Unit,
    onVipConciergeClick: () -> Unit,
    onMailClick: () -> Unit,
    onVendorPortalClick: () -> Unit,
    onLogisticsClick: () -> Unit
) {
    // Not remembered, so the list is rebuilt on every recomposition.
    val hub = listOf(
        HubItem("🏭", "سوق الجملة", "Wholesale", "أسعار الجملة", "Wholesale prices", Color(0xFF8D6E63), onWholesaleClick),
        HubItem("📦", "الموردون", "Suppliers", "كتالوج الموردين", "Supplier catalog", Color(0xFF5C6BC0), onSupplierClick),
        HubItem("👑", "كبار الشخصيات", "VIP", "خدمة الكونسيرج", "Concierge", Color(0xFFC9A227), onVipConciergeClick),
        HubItem("✉️", "البريد", "Mail", "البريد السيادي", "Sovereign mail", Color(0xFF26A69A), onMailClick),
        HubItem("🏪", "بوابة البائع", "Vendors", "ابدأ البيع", "Start selling", Color(0xFFEF5350), onVendorPortalClick),
        HubItem("🚚", "الشحن", "Logistics", "تتبع الشحنات", "Track shipments", Color(0xFF78909C), onLogisticsClick)
    )
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.padding(vertical = 8.dp)
    ) {
        // No key is given, so items are keyed by position.
        items(hub) { item ->
            Card(modifier = Modifier.width(140.dp).clickable(onClick = item.onClick)) {
                // The tile's accent colour is drawn at alpha 0.12 behind the text.
                Column(Modifier.background(item.accentColor.copy(alpha = 0.12f)).padding(12.dp)) {
                    Text(item.icon)
                    Text(if (isAr) item.titleAr else item.titleEn, fontWeight = FontWeight.Bold)
                    Text(if (isAr) item.descAr else item.descEn, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * A 200 dp cover card for one live room; both the card and its button call onClick.
 */
@Composable
internal fun HomeLiveHeroCard(room: LiveRoom, isAr: Boolean, onClick: () -> Unit) {
    // clip comes before background and clickable, so the black fill and the touch ripple follow
    // the rounded corners.
    Box(
        Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(12.dp)).background(Color.Black).clickable(onClick = onClick)
    ) {
        // Crop fills the whole box and trims the image edges instead of letterboxing.
        AsyncImage(model = room.getCoverImage(), contentDescription = room.getTitle(), contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().height(200.dp))
        Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
            Text(room.getTitle(), color = Color.White, fontWeight = FontWeight.Bold)
            Text(room.getHostName(), color = Color.White, style = MaterialTheme.typography.labelSmall)
            // HomeLiveHeroButtonLabel(isAr) returns a function that is invoked here with the
            // button's RowScope.
            Button(onClick = onClick, content = { HomeLiveHeroButtonLabel(isAr)(this) })
        }
    }
}

/**
 * A localized title over a row whose items come from a LiveRoomRowContent.
 */
@Composable
internal fun HomeLiveStoriesSection(rooms: List<LiveRoom>, isAr: Boolean, onRoomClick: (LiveRoom) -> Unit) {
    Column {
        SectionTitle(if (isAr) "البث المباشر الآن" else "Live now")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), content = LiveRoomRowContent(rooms, isAr, onRoomClick))
    }
}

/** One circle per live room, with its title under it. */
internal class LiveRoomRowContent(
    private val rooms: List<LiveRoom>,
    private val isAr: Boolean,
    private val onLiveRoomClick: (LiveRoom) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Room ids are item keys, so callers must pass rooms with distinct ids; Compose lazy lists
        // reject duplicate keys.
        scope.items(rooms, key = { it.getId() }) { room ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.width(84.dp).clickable { onLiveRoomClick(room) }
            ) {
                // The red background fills the 72 dp circle wherever the cover is missing or still
                // loading.
                AsyncImage(
                    model = room.getCoverImage(),
                    contentDescription = room.getTitle(),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(72.dp).clip(CircleShape).background(Color(0xFFE53935))
                )
                Text(room.getTitle(), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
                // Every item gets the live label without checking the room; choosing which rooms
                // to pass is left to the caller.
                Text(if (isAr) "مباشر" else "LIVE", color = Color(0xFFE53935), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * A circular image with a one-line name; the grey background shows while the image loads or if it
 * fails.
 */
@Composable
internal fun PremiumCategoryCircleItem(category: Category, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.width(80.dp).clickable(onClick = onClick)) {
        AsyncImage(
            model = category.imageUrl,
            contentDescription = category.localizedName,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(68.dp).clip(CircleShape).background(Color(0xFFEEEEEE))
        )
        Text(category.localizedName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Reads categories from uiState.value, so the row follows each new HomeUiState; category ids must
 * be unique since they are item keys.
 */
@Composable
internal fun CategoryStoriesCarousel(uiState: State<HomeUiState>, onCategoryClick: (Long, String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(vertical = 8.dp)) {
        items(uiState.value.categories, key = { it.id }) { category ->
            PremiumCategoryCircleItem(category = category, onClick = { onCategoryClick(category.id, category.localizedName) })
        }
    }
}

/**
 * Puts the category carousel under a localized title.
 */
@Composable
internal fun CategoriesSection(isAr: Boolean, uiState: State<HomeUiState>, layoutType: String, onCategoryClick: (Long, String) -> Unit) {
    Column {
        SectionTitle(if (isAr) "الأقسام" else "Categories")
        CategoryStoriesCarousel(uiState = uiState, onCategoryClick = onCategoryClick)
    }
}

@Composable
internal fun Immersive3dMallBanner(isAr: Boolean, context: Context) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clickable {
            // The target is named by a class-name string, so it must match an activity declared in
            // the app; otherwise startActivity throws ActivityNotFoundException.
            context.startActivity(Intent().setClassName(context, "com.peldatix.app.presentation.product.UnityMallActivity"))
        }
    ) {
        Text(
            if (isAr) "ادخل المول ثلاثي الأبعاد ›" else "Enter the 3D Mall ›",
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(20.dp)
        )
    }
}

/**
 * A stateless card: every value and action arrives as a parameter, so the wrappers below decide
 * wishlist state and where each click goes.
 */
@Composable
internal fun ProductGridCard(
    product: Product,
    isWishlisted: Boolean,
    onWishlistClick: () -> Unit,
    onAddToCartClick: () -> Unit,
    onPlayVideoClick: () -> Unit,
    isAutoplayEnabled: Boolean,
    onClick: () -> Unit
) {
    Card(modifier = Modifier.padding(4.dp).clickable(onClick = onClick)) {
        Box {
            // A square image at full card width, with a light grey fill until it loads.
            AsyncImage(
                model = product.primaryImageUrl,
                contentDescription = product.localizedName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(Color(0xFFF2F2F2))
            )
            // Aligned to the image's top end, this button sits over the picture and takes its own
            // taps apart from the card's.
            IconButton(onClick = onWishlistClick, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(if (isWishlisted) Icons.Default.Favorite else Icons.Default.FavoriteBorder, contentDescription = "Wishlist")
            }
            // Shown only for a product with a non-blank video while autoplay is off; with
            // videoAutoplay true no button appears.
            if (!product.videoUrl.isNullOrBlank() && !isAutoplayEnabled) {
                TextButton(onClick = onPlayVideoClick, modifier = Modifier.align(Alignment.BottomStart)) { Text("▶") }
            }
        }
        // Limited to two lines with an ellipsis, so long names cannot stretch the card.
        Text(product.localizedName, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(horizontal = 8.dp))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 8.dp)) {
            // weight(1f) takes the spare width, which keeps the cart button at the end.
            Text(priceText(product), fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            IconButton(onClick = onAddToCartClick) { Icon(Icons.Default.AddShoppingCart, contentDescription = "Add to cart") }
        }
    }
}

/**
 * Binds the stateless card to HomeViewModel and HomeUiState, reading uiState.value so the card
 * recomposes on each state change.
 */
@Composable
internal fun ProductGridCard(
    product: Product,
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>,
    onProductClick: (Long) -> Unit
) {
    // WishlistContains(uiState) returns a lookup that is applied to the id; the other actions are
    // lambdas built from the view model, the shared video state and the navigation callback.
    ProductGridCard(
        product = product,
        isWishlisted = WishlistContains(uiState)(product.id),
        onWishlistClick = viewModel.toggleWishlistAction(product),
        onAddToCartClick = viewModel.addToCartAction(product),
        onPlayVideoClick = showVideoAction(product, activeVideoProduct),
        isAutoplayEnabled = uiState.value.config.features.videoAutoplay,
        onClick = onProductClick.asClickAction(product)
    )
}

/**
 * The shared body of the three carousels below: a title and a row of 170 dp cards bound to the
 * view model.
 */
@Composable
private fun ProductCarousel(
    title: String,
    products: List<Product>,
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>,
    onProductClick: (Long) -> Unit
) {
    Column {
        SectionTitle(title)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Product ids are the item keys and must be unique within each list.
            items(products, key = { it.id }) { product ->
                Box(Modifier.width(170.dp)) {
                    ProductGridCard(product, uiState, viewModel, activeVideoProduct, onProductClick)
                }
            }
        }
    }
}

/**
 * Reads its list from uiState.value, while the two carousels below are given lists the caller has
 * already computed.
 */
@Composable
internal fun RecentlyViewedSection(
    isAr: Boolean,
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>,
    onProductClick: (Long) -> Unit
) = ProductCarousel(if (isAr) "شوهد مؤخراً" else "Recently viewed", uiState.value.recentlyViewedProducts, uiState, viewModel, activeVideoProduct, onProductClick)

@Composable
internal fun FlashSalesSection(
    isAr: Boolean,
    flashSaleProducts: List<Product>,
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>,
    onProductClick: (Long) -> Unit
) = ProductCarousel(if (isAr) "عروض خاطفة ⚡" else "Flash sales ⚡", flashSaleProducts, uiState, viewModel, activeVideoProduct, onProductClick)

@Composable
internal fun PremiumPicksSection(
    isAr: Boolean,
    premiumPicks: List<Product>,
    uiState: State<HomeUiState>,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>,
    onProductClick: (Long) -> Unit
) = ProductCarousel(if (isAr) "اختيارات فاخرة" else "Premium picks", premiumPicks, uiState, viewModel, activeVideoProduct, onProductClick)

/**
 * A carousel driven by id callbacks instead of the view model, for callers that hold their own
 * wishlist and cart logic.
 */
@Composable
private fun ProductShowcase(
    title: String,
    products: List<Product>,
    isInWishlist: (Long) -> Boolean,
    onToggleWishlist: (Long) -> Unit,
    onAddToCart: (Long) -> Unit,
    onProductClick: (Long) -> Unit
) {
    Column {
        SectionTitle(title)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(products, key = { it.id }) { product ->
                Box(Modifier.width(170.dp)) {
                    // Autoplay is fixed off, so a product with a video shows the play button, and
                    // that button opens the product page.
                    ProductGridCard(
                        product = product,
                        isWishlisted = isInWishlist(product.id),
                        onWishlistClick = { onToggleWishlist(product.id) },
                        onAddToCartClick = { onAddToCart(product.id) },
                        onPlayVideoClick = { onProductClick(product.id) },
                        isAutoplayEnabled = false,
                        onClick = { onProductClick(product.id) }
                    )
                }
            }
        }
    }
}

@Composable
internal fun TopFeaturedProductsShowcase(
    topFeaturedProducts: List<Product>,
    isAr: Boolean,
    isInWishlist: (Long) -> Boolean,
    onToggleWishlist: (Long) -> Unit,
    onAddToCart: (Long) -> Unit,
    onProductClick: (Long) -> Unit
) = ProductShowcase(if (isAr) "الأكثر تميزاً" else "Top featured", topFeaturedProducts, isInWishlist, onToggleWishlist, onAddToCart, onProductClick)

@Composable
internal fun MostViewedProductsShowcase(
    products: List<Product>,
    isAr: Boolean,
    isInWishlist: (Long) -> Boolean,
    onToggleWishlist: (Long) -> Unit,
    onAddToCart: (Long) -> Unit,
    onProductClick: (Long) -> Unit
) = ProductShowcase(if (isAr) "الأكثر مشاهدة" else "Most viewed", products, isInWishlist, onToggleWishlist, onAddToCart, onProductClick)

@Composable
internal fun SupportRoomsHubSection(
    isAr: Boolean,
    distinctLiveRooms: List<LiveRoom>,
    onCmsPageClick: (String) -> Unit,
    onLiveRoomClick: (LiveRoom) -> Unit,
    onSupportClick: () -> Unit
) {
    // A live room of the SUPPORT type is where an employee answers; without one, support chat opens.
    val activeEmployeeRoom = distinctLiveRooms.firstOrNull { it.type.equals("SUPPORT", ignoreCase = true) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // activeEmployeeRoom is the first room whose type is SUPPORT in any letter case, e.g.
        // "support" matches, or null; ActiveRoomOrSupportClick receives it along with both
        // callbacks.
        Button(onClick = ActiveRoomOrSupportClick(activeEmployeeRoom, onLiveRoomClick, onSupportClick), modifier = Modifier.weight(1f)) {
            Text(if (isAr) "تحدث معنا" else "Talk to us")
        }
        // The footer's Help link builds the same wrapper around the same callback.
        Button(onClick = HelpCmsPageClick(onCmsPageClick), modifier = Modifier.weight(1f)) {
            Text(if (isAr) "المساعدة" else "Help")
        }
    }
}

/**
 * These two headers always show English text; the two below switch on isAr.
 */
@Composable internal fun ProductsGridHeader() = SectionTitle("Products")

@Composable internal fun ProductsListHeader() = SectionTitle("All products")

@Composable internal fun ProductsSmallSectionHeader(isAr: Boolean) = SectionTitle(if (isAr) "منتجات مختارة" else "Selected products")

@Composable internal fun ProductsLargeSectionHeader(isAr: Boolean) = SectionTitle(if (isAr) "منتجات مميزة" else "Featured products")

@Composable
internal fun ProductGridShimmer() {
    // A static placeholder in 3:4 proportions, since aspectRatio 0.75 is width over height; it has
    // no animation of its own.
    Box(Modifier.padding(4.dp).fillMaxWidth().aspectRatio(0.75f).clip(RoundedCornerShape(8.dp)).background(Color(0xFFEEEEEE)))
}

/**
 * The row form of a product: the whole row opens it, while the wishlist and cart buttons take
 * their own taps.
 */
@Composable
internal fun ProductListCard(product: Product, uiState: State<HomeUiState>, viewModel: HomeViewModel, onProductClick: (Long) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxWidth().clickable(onClick = onProductClick.asClickAction(product)).padding(8.dp)
    ) {
        AsyncImage(model = product.primaryImageUrl, contentDescription = product.localizedName, contentScale = ContentScale.Crop, modifier = Modifier.size(72.dp).clip(RoundedCornerShape(8.dp)))
        Column(Modifier.weight(1f)) {
            Text(product.localizedName, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(priceText(product), fontWeight = FontWeight.Bold)
        }
        IconButton(onClick = viewModel.toggleWishlistAction(product)) {
            // The icon is worked out again from uiState.value on each recomposition.
            Icon(if (WishlistContains(uiState)(product.id)) Icons.Default.Favorite else Icons.Default.FavoriteBorder, contentDescription = "Wishlist")
        }
        IconButton(onClick = viewModel.addToCartAction(product)) { Icon(Icons.Default.AddShoppingCart, contentDescription = "Add to cart") }
    }
}

/**
 * A padded full-width grid card whose play button opens the product page rather than the video
 * dialog.
 */
@Composable
internal fun ProductLargeCard(product: Product, uiState: State<HomeUiState>, viewModel: HomeViewModel, onProductClick: (Long) -> Unit) {
    Box(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        ProductGridCard(
            product = product,
            isWishlisted = WishlistContains(uiState)(product.id),
            onWishlistClick = viewModel.toggleWishlistAction(product),
            onAddToCartClick = viewModel.addToCartAction(product),
            onPlayVideoClick = onProductClick.asClickAction(product),
            isAutoplayEnabled = false,
            onClick = onProductClick.asClickAction(product)
        )
    }
}

/**
 * A compact tile with a single click target and no wishlist or cart actions.
 */
@Composable
internal fun ProductSmallCard(product: Product, onClick: () -> Unit) {
    Column(Modifier.clickable(onClick = onClick)) {
        AsyncImage(model = product.primaryImageUrl, contentDescription = product.localizedName, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(6.dp)))
        Text(product.localizedName, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
        Text(priceText(product), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Makes a long horizontal band by asking the lazy row for 50 times the product count, e.g. 8
 * products give 400 items. MarqueeItemContent and MarqueeKeyLambda are both given the product list
 * to resolve each index.
 */
@Composable
internal fun ProductsMarqueeSection(
    uiState: State<HomeUiState>,
    onProductClick: (Long) -> Unit,
    mainGridState: LazyGridState,
    viewModel: HomeViewModel,
    activeVideoProduct: MutableState<Product?>
) {
    val products = uiState.value.products
    // Play taps write the tapped product into activeVideoProduct, which opens the video dialog.
    val content = MarqueeItemContent(
        products = products,
        isWishlisted = WishlistContains(uiState),
        isAutoplayEnabled = uiState.value.config.features.videoAutoplay,
        onWishlistClick = ToggleWishlist(viewModel),
        onAddToCartClick = AddToCart(viewModel),
        onPlayVideoClick = { activeVideoProduct.value = it },
        onProductClick = onProductClick
    )
    // The row repeats the products so it scrolls on as one long band.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
        // An empty product list gives a count of 0 and an empty row; keys must stay unique across
        // all repeats, since lazy lists reject duplicate keys.
        items(count = products.size * 50, key = MarqueeKeyLambda(products)) { index -> content(this, index) }
    }
}

/**
 * Text falls back from the language field to the base field and then to an empty string, e.g. isAr
 * with titleAr null shows title; content is cut at four lines.
 */
@Composable
internal fun CmsPageContentCard(page: CmsPage, isAr: Boolean, onCmsPageClick: (String) -> Unit) {
    // A null slug is passed on as an empty string, and the click still fires.
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp).clickable { onCmsPageClick(page.slug ?: "") }) {
        Column(Modifier.padding(16.dp)) {
            Text((if (isAr) page.titleAr ?: page.title else page.titleEn ?: page.title) ?: "", fontWeight = FontWeight.Bold)
            Text((if (isAr) page.contentAr ?: page.content else page.contentEn ?: page.content) ?: "", maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * A black footer with the brand name and five links: three open fixed CMS slugs, Help goes through
 * HelpCmsPageClick and Support calls onSupportClick.
 */
@Composable
internal fun LuxuryStoreFooter(isAr: Boolean, onCmsPageClick: (String) -> Unit, onSupportClick: () -> Unit) {
    // The slugs must match pages the CMS serves; the list is rebuilt on every recomposition.
    val links = listOf(
        FooterLinkItem(if (isAr) "من نحن" else "About us") { onCmsPageClick("about-us") },
        FooterLinkItem(if (isAr) "المساعدة" else "Help", HelpCmsPageClick(onCmsPageClick)),
        FooterLinkItem(if (isAr) "الإرجاع" else "Returns") { onCmsPageClick("returns") },
        FooterLinkItem(if (isAr) "الشحن" else "Shipping") { onCmsPageClick("shipping") },
        FooterLinkItem(if (isAr) "الدعم" else "Support", onSupportClick)
    )
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth().background(Color.Black).padding(24.dp)
    ) {
        Text("PELDATIX", color = Color.White, fontWeight = FontWeight.ExtraBold)
        links.forEach { link ->
            TextButton(onClick = link.onClick) { Text(link.title, color = Color.White) }
        }
    }
}

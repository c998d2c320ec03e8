/*
 * Renders one product from ProductDetailViewModel's state. Until the product arrives it shows an
 * error with a retry button or a spinner. After that it shows a lazy list of media pager, name and
 * price, attributes, description, type sections, concierge, review summary, reviews and recently
 * viewed, above a bottom bar. The sections receive either this composition's snapshot or the
 * collected State, plus the view model, and they send user actions back to it. Local states drive
 * two one-shot effects, the cart toast and the support hand-off, and keep the pager and its
 * thumbnails in step.
 */
package com.peldatix.app.presentation.product

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.core.utils.ImageUtils
import com.peldatix.app.domain.model.localizedDesc
import com.peldatix.app.domain.model.localizedName

/**
 * Product page (product/{productId}) built from the ProductDetail* pieces: media pager, price,
 * attributes, type sections, concierge, reviews, recently viewed and the bottom bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailScreen(
    viewModel: ProductDetailViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onAskSupport: (String) -> Unit,
    onNavigateToLogin: () -> Unit,
    onBuyNow: () -> Unit
) {
    // uiState is the collected State, handed to sections that read it themselves. state is the
    // snapshot this composition branches on.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Read once per entry into composition, so a language change while the screen is open is not
    // picked up.
    val isAr = remember { LocalizationManager.isArabic(context) }
    val showWhatsAppChat = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val state = uiState.value
    val product = state.product

    // Runs when the message changes. The message is cleared right after its toast, so a later
    // message, even with the same text, changes the key again.
    LaunchedEffect(state.cartMessage) {
        state.cartMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearCartMessage()
        }
    }
    // showWhatsAppChat is a one-shot trigger. It is reset before the hand-off, so the next press
    // sets it true and reruns this effect.
    LaunchedEffect(showWhatsAppChat.value) {
        if (showWhatsAppChat.value && product != null) {
            showWhatsAppChat.value = false
            onAskSupport(formatTradingSupportLabel(product, "", isAr))
        }
    }

    val variant = state.selectedVariant
    // Out of stock needs a selected variant that is marked unavailable or has a quantity of 0 or
    // less. A missing quantity counts as 1. Example: a variant with quantity 0 is out of stock,
    // and with no variant selected the product never is.
    val isOutOfStock = variant != null && (variant.isAvailable == false || (variant.quantity ?: 1) <= 0)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(product?.localizedName.orEmpty(), maxLines = 1) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        },
        bottomBar = {
            if (product != null) {
                // onBuyNow is called straight after addToCart, without waiting for the add to
                // finish.
                ProductDetailBottomBar(state, isOutOfStock, isAr, showWhatsAppChat, viewModel) {
                    viewModel.addToCart()
                    onBuyNow()
                }
            }
        }
    ) { padding ->
        when {
            // The error view shows only while no product is loaded. An error that arrives after
            // loading leaves the page on screen.
            product == null && state.error != null -> Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.error, color = Color.Red)
                Button(onClick = { viewModel.loadProduct() }) { Text(if (isAr) "إعادة المحاولة" else "Retry") }
            }
            product == null -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            else -> {
                // Variant images come first, then the product's images or, when that list is
                // empty, its primary image. distinct drops repeats, and any video is added last
                // with a true flag. Example: variant [a], product [a, b] and video v give
                // [(a,false), (b,false), (v,true)].
                val mediaItems = remember(product, variant) {
                    (variant?.images.orEmpty() + product.images.orEmpty().ifEmpty { listOfNotNull(product.primaryImageUrl) })
                        .distinct().map { it to false } + listOfNotNull(product.videoUrl).map { it to true }
                }
                // Keyed on product.id, so the selection goes back to the first item when another
                // product loads. A variant change does not reset it.
                val selectedMediaIndex = remember(product.id) { mutableStateOf(0) }
                // The pager reads the page count through this lambda, so it follows a recomputed
                // mediaItems.
                val pagerState = rememberPagerState { mediaItems.size }
                // Selection and pager are synced both ways. A new index scrolls the pager here,
                // and each page change runs SyncSelectedMediaIndex as the block of the effect
                // below.
                LaunchedEffect(selectedMediaIndex.value) { ScrollToSelectedMedia(pagerState, selectedMediaIndex, mediaItems) }
                LaunchedEffect(pagerState.currentPage, SyncSelectedMediaIndex(pagerState, selectedMediaIndex))
                // Takes the variant's sale price, then the variant's price, then the product's
                // price, then 0.0, formatted to two decimals with no currency. Example: a variant
                // with no sale price and a price of 120 gives "120.00". The same label goes to the
                // video action.
                val priceLabel = "%.2f".format(variant?.salePrice ?: variant?.price ?: product.price ?: 0.0)
                val attributes = product.attributes.orEmpty()
                val reviews = state.reviews
                // The share of reviews with exactly that many stars, or 0 when there are none.
                // Example: ratings 5, 5, 4 and 1 give share(5) = 0.5 and share(3) = 0.
                val share = { stars: Int -> if (reviews.isEmpty()) 0f else reviews.count { it.rating == stars }.toFloat() / reviews.size }

                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    item {
                        Column(Modifier.graphicsLayer(ParallaxGraphicsLayer(listState)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().height(320.dp)) { page ->
                                val (url, isVideo) = mediaItems[page]
                                if (isVideo) {
                                    // A click on a video page runs ProductDetailVideoAction with
                                    // the URL, the product and the price label shown above.
                                    Box(
                                        Modifier.fillMaxSize().background(Color.Black).clickable(onClick = ProductDetailVideoAction(context, url, product, priceLabel)),
                                        contentAlignment = Alignment.Center
                                    ) { Icon(Icons.Default.PlayArrow, contentDescription = "Video", tint = Color.White, modifier = Modifier.size(48.dp)) }
                                } else {
                                    AsyncImage(model = ImageUtils.formatImageUrl(url), contentDescription = product.localizedName, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                                }
                            }
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = ProductDetailMediaItems(mediaItems, selectedMediaIndex))
                        }
                    }
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(product.localizedName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                            Text(priceLabel, style = MaterialTheme.typography.titleLarge, color = Color(0xFFFE2C55), fontWeight = FontWeight.ExtraBold)
                            product.categoryName?.let { Text(it, color = Color.Gray) }
                            // The AR button shows when arEnabled is true or a GLB URL is present.
                            // A null arEnabled counts as false.
                            if (product.arEnabled == true || !product.glbUrl.isNullOrBlank()) {
                                OutlinedButton(onClick = OpenArPlacement(context, product)) {
                                    Icon(Icons.Default.ViewInAr, contentDescription = null)
                                    Text(if (isAr) " عرض بالواقع المعزز" else " View in AR")
                                }
                            }
                        }
                    }
                    // COLOR display types, in any letter case, go to the swatch list, and all
                    // other types go to the second list. Values come from detailedValues when it
                    // is non-null, else from the values string split on commas: "S, M ,L" gives
                    // [S, M, L]. For a repeated name, associate keeps the last attribute.
                    if (attributes.isNotEmpty()) item {
                        ProductAttributeSections(
                            colorAttributes = attributes.filter { it.displayType.equals("COLOR", ignoreCase = true) },
                            sizeOrOtherAttributes = attributes.filterNot { it.displayType.equals("COLOR", ignoreCase = true) },
                            attributeValues = attributes.associate { a ->
                                a.name to (a.detailedValues?.map { it.value } ?: a.values?.split(",")?.map { it.trim() }.orEmpty())
                            },
                            uiState = uiState,
                            viewModel = viewModel
                        )
                    }
                    item { Text(product.localizedDesc, style = MaterialTheme.typography.bodyMedium) }
                    item { ProductDetailSections(product) }
                    item { ConciergeItemContent(product, isAr, onAskSupport, uiState) }
                    item {
                        // The average is taken over Int ratings and is 0.0 when there are no
                        // reviews. The five shares add up to 1 only when every rating is between 1
                        // and 5.
                        ReviewSummaryCard(
                            isAr, viewModel, context, onNavigateToLogin,
                            totalCount = reviews.size.toLong(),
                            averageRating = if (reviews.isEmpty()) 0.0 else reviews.map { it.rating }.average(),
                            pct5 = share(5), pct4 = share(4), pct3 = share(3), pct2 = share(2), pct1 = share(1)
                        )
                    }
                    // Review ids are the lazy list keys, so they must be unique within the list.
                    items(reviews, key = { it.id }) { review ->
                        Column {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text(review.userName, fontWeight = FontWeight.Bold)
                                Text("★".repeat(review.rating), color = Color(0xFFFFB800))
                            }
                            review.comment?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                        }
                    }
                    // The recently viewed row is added only when that list has entries.
                    if (state.recentlyViewedProducts.isNotEmpty()) item { RecentlyViewedItem(isAr, uiState, viewModel) }
                }
            }
        }
    }
}

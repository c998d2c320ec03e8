package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A section's title row with its back button. */
@Composable
private fun SellerSectionHeader(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TopBarNavigation(onBack)
        Text(title, color = TextBlack, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/** A label and its value on one line of a card. */
@Composable
private fun SellerMetricRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = TextMuted, fontSize = 13.sp)
        Text(value, color = TextBlack, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun SellerCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CardWhite),
        border = BorderStroke(1.dp, CardBorderLight)
    ) { Column(Modifier.padding(16.dp)) { content() } }
}

/** The seller's home: header, country suggestion, stats, actions and top products. */
@Composable
fun SellerHomeTabContent(
    profile: SellerProfileState,
    analytics: SellerAnalyticsState,
    products: List<SellerProductItem>,
    orders: List<SellerOrderItem>,
    isRtl: Boolean,
    countrySuggestion: Pair<String, String>?,
    onNavigateToStoreProfile: (String) -> Unit,
    onNavigateToUploadProduct: () -> Unit,
    onViewAllProducts: () -> Unit,
    onNavigateLive: () -> Unit,
    onNavigateMessages: () -> Unit,
    onNavigateAnalytics: () -> Unit,
    onNavigateFollowers: () -> Unit,
    onNavigateInventory: () -> Unit,
    onNavigateProfile: () -> Unit,
    onNavigateSettings: () -> Unit,
    onNavigateNotifications: () -> Unit,
    onNavigateOrders: () -> Unit,
    onNavigateVideos: () -> Unit,
    onNavigateMarkets: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { SellerHomeTabItemContent(profile, onNavigateMarkets, onNavigateNotifications)(this) }
        // The detected country is offered until the seller confirms it.
        if (countrySuggestion != null) {
            item {
                SellerCard {
                    Text(
                        if (isRtl) "هل متجرك في ${countrySuggestion.second}؟" else "Is your store in ${countrySuggestion.second}?",
                        color = TextBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Button(
                        onClick = { onNavigateToStoreProfile(countrySuggestion.first) },
                        colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary)
                    ) { Text(if (isRtl) "تأكيد الدولة" else "Confirm country") }
                }
            }
        }
        item { SellerStatsItem(isRtl, profile, analytics, onNavigateFollowers) }
        item { SellerHomeStatsContent(isRtl, analytics, profile.resolvedCurrency) }
        item {
            SellerHomeActionsContent(
                isRtl, onNavigateToUploadProduct, onNavigateLive, onNavigateVideos, onNavigateOrders,
                onNavigateInventory, onNavigateMessages, onNavigateMarkets, onNavigateAnalytics
            )
        }
        item { SellerHomeTopProductsContent(products, isRtl, onNavigateToUploadProduct, profile.resolvedCurrency) }
    }
}

/** The seller's products with their status, stock and analytics. */
@Composable
fun SellerProductsTabContent(
    products: List<SellerProductItem>,
    isRtl: Boolean,
    onNavigateToUploadProduct: () -> Unit,
    onNavigateToEditProduct: (Long, String) -> Unit,
    onViewAnalytics: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (isRtl) "منتجاتي (${products.size})" else "My products (${products.size})", color = TextBlack, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                OutlinedButton(onClick = onViewAnalytics) { Text(if (isRtl) "التحليلات" else "Analytics", fontSize = 12.sp) }
                Spacer(Modifier.width(8.dp))
                Button(onClick = onNavigateToUploadProduct, colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary)) { Text(if (isRtl) "إضافة" else "Add", fontSize = 12.sp) }
            }
        }
        items(products, key = { it.id }) { product ->
            SellerCard {
                Text(product.nameAr?.takeIf { isRtl && it.isNotBlank() } ?: product.name, color = TextBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(formatCurrency(product.discountPrice ?: product.price, product.currency), color = TextMuted, fontSize = 12.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(product.approvalStatus, color = if (product.approvalStatus == "APPROVED") SuccessGreen else WarningAmber, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    Text(if (isRtl) "المخزون: ${product.stockQuantity}" else "Stock: ${product.stockQuantity}", color = TextMuted, fontSize = 11.sp)
                    Text(product.audience, color = SkyPrimary, fontSize = 11.sp)
                }
                OutlinedButton(onClick = { onNavigateToEditProduct(product.id, product.name) }) {
                    Text(if (isRtl) "تحليلات المنتج" else "Product analytics", fontSize = 12.sp)
                }
            }
        }
    }
}

/** The store's figures: products, views, orders, followers and revenue. */
@Composable
fun SellerAnalyticsDetailView(analytics: SellerAnalyticsState, isRtl: Boolean, currency: String, onBack: () -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SellerSectionHeader(if (isRtl) "تحليلات المتجر" else "Store analytics", onBack) }
        item {
            SellerCard {
                SellerMetricRow(if (isRtl) "إجمالي المبيعات" else "Total revenue", formatCurrency(analytics.totalRevenue, currency))
                SellerMetricRow(if (isRtl) "الطلبات" else "Orders", analytics.ordersCount.toString())
                SellerMetricRow(if (isRtl) "طلبات بانتظار" else "Pending orders", analytics.pendingOrdersCount.toString())
                SellerMetricRow(if (isRtl) "المتابعون" else "Followers", analytics.followersCount.toString())
            }
        }
        item {
            SellerCard {
                SellerMetricRow(if (isRtl) "منتجات منشورة" else "Published products", analytics.publishedProducts.toString())
                SellerMetricRow(if (isRtl) "قيد المراجعة" else "Pending review", analytics.pendingProducts.toString())
                SellerMetricRow(if (isRtl) "نفد المخزون" else "Out of stock", analytics.outOfStockProducts.toString())
                SellerMetricRow(if (isRtl) "مشاهدات المنتجات" else "Product views", analytics.totalProductViews.toString())
                SellerMetricRow(if (isRtl) "مشاهدات الفيديو" else "Video views", analytics.videoViews.toString())
            }
        }
    }
}

/** One product's funnel; its figures start from what the product list reports. */
@Composable
fun SellerProductAnalyticsView(product: SellerProductItem, isRtl: Boolean, onBack: () -> Unit) {
    val selectedRange = remember { mutableStateOf("7D") }
    val analyticsData = remember(product.id) {
        mutableStateOf<ProductAnalyticsData?>(ProductAnalyticsData(product.id, product.name, views = product.viewsCount.toLong()))
    }
    val aiInsightReason = remember { mutableStateOf<String?>(null) }
    val aiInsightStatus = remember { mutableStateOf("NORMAL") }
    val aiInsightSuggestion = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        SellerSectionHeader(if (isRtl) "تحليلات المنتج" else "Product analytics", onBack)
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = SellerProductAnalyticsSections(product, isRtl, selectedRange, analyticsData, aiInsightReason, aiInsightStatus, aiInsightSuggestion)
        )
    }
}

@Composable
internal fun LazyItemScope.productHeaderContent(product: SellerProductItem, isRtl: Boolean) {
    SellerCard {
        Text(product.nameAr?.takeIf { isRtl && it.isNotBlank() } ?: product.name, color = TextBlack, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("${product.category} • ${formatCurrency(product.price, product.currency)}", color = TextMuted, fontSize = 12.sp)
    }
}

@Composable
internal fun LazyItemScope.rangeSelectorContent(isRtl: Boolean, selectedRange: MutableState<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("7D", "30D", "90D").forEach { range ->
            FilterPill(range, 0, selectedRange.value == range, SkyPrimary) { selectedRange.value = range }
        }
    }
}

@Composable
internal fun LazyItemScope.analyticsSummaryContent(isRtl: Boolean, analyticsData: MutableState<ProductAnalyticsData?>) {
    val data = analyticsData.value ?: return
    SellerCard {
        SellerMetricRow(if (isRtl) "المشاهدات" else "Views", data.views.toString())
        SellerMetricRow(if (isRtl) "النقرات" else "Clicks", data.clicks.toString())
        SellerMetricRow(if (isRtl) "الإضافة للسلة" else "Added to cart", data.addsToCart.toString())
        SellerMetricRow(if (isRtl) "المشتريات" else "Purchases", data.purchases.toString())
    }
}

@Composable
internal fun LazyItemScope.analyticsDetailContent(isRtl: Boolean, analyticsData: MutableState<ProductAnalyticsData?>) {
    val data = analyticsData.value ?: return
    SellerProductAnalyticsCard(isRtl, remember(data) { mutableStateOf(data) })
}

@Composable
internal fun LazyItemScope.analyticsTrendContent(isRtl: Boolean, analyticsData: MutableState<ProductAnalyticsData?>) {
    val data = analyticsData.value ?: return
    SellerCard {
        SellerMetricRow(if (isRtl) "المشاركات" else "Shares", data.shares.toString())
        SellerMetricRow(if (isRtl) "الإعجابات" else "Likes", data.likes.toString())
    }
}

@Composable
internal fun LazyItemScope.aiInsightContent(
    aiInsightStatus: MutableState<String>,
    isRtl: Boolean,
    aiInsightReason: MutableState<String?>,
    aiInsightSuggestion: MutableState<String?>
) = SellerProductAnalyticsViewItem(aiInsightStatus, isRtl, aiInsightReason, aiInsightSuggestion)(this)

/** A rate of the funnel as a labelled bar. */
@Composable
internal fun FunnelProgressItem(label: String, rate: Double, color: Color) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, color = TextMuted, fontSize = 12.sp)
            Text("${"%.1f".format(rate)}%", color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        LinearProgressIndicator(progress = { (rate / 100).toFloat().coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth(), color = color)
    }
}

/** The store's followers: their number, the search and filters, and the followers known here. */
@Composable
fun SellerFollowersView(count: Int, isRtl: Boolean, onBack: () -> Unit) {
    val searchQuery = remember { mutableStateOf("") }
    val selectedFilter = remember { mutableStateOf("ALL") }
    val followers = emptyList<SellerFollowerItem>()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SellerSectionHeader(if (isRtl) "المتابعون ($count)" else "Followers ($count)", onBack) }
        item { SellerFollowersListHeader(searchQuery, isRtl, followers, selectedFilter)(this) }
        items(followers.filter { it.name.contains(searchQuery.value, ignoreCase = true) }) { follower ->
            SellerFollowerRowContent(follower)()
        }
    }
}

/** The seller's identity as the platform knows it. */
@Composable
fun SellerProfileDetailView(profile: SellerProfileState, isRtl: Boolean, onBack: () -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SellerSectionHeader(if (isRtl) "الملف التجاري" else "Business profile", onBack) }
        item {
            SellerCard {
                SellerMetricRow(if (isRtl) "المتجر" else "Store", profile.storeName)
                SellerMetricRow(if (isRtl) "التاجر" else "Seller", profile.sellerName)
                SellerMetricRow(if (isRtl) "رقم التاجر" else "Seller ID", profile.sellerId)
                SellerMetricRow(if (isRtl) "الدولة" else "Country", "${profile.primaryCountryEmoji} ${profile.primaryCountryName}")
                SellerMetricRow(if (isRtl) "العملة" else "Currency", profile.resolvedCurrency)
                SellerMetricRow(if (isRtl) "نطاق السوق" else "Market scope", profile.marketScope)
                SellerMetricRow(if (isRtl) "التقييم" else "Rating", profile.rating.toString())
                SellerMetricRow(if (isRtl) "الموقع" else "Website", profile.websiteUrl)
            }
        }
        if (profile.bio.isNotBlank()) item { SellerCard { Text(profile.bio, color = TextBlack, fontSize = 13.sp) } }
    }
}

/** Call settings of the store; each change is handed to onSettingChange as a new profile. */
@Composable
fun SellerSettingsDetailView(profile: SellerProfileState, isRtl: Boolean, onBack: () -> Unit, onSettingChange: (SellerProfileState) -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { SellerSectionHeader(if (isRtl) "الإعدادات" else "Settings", onBack) }
        item {
            SellerCard {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(if (isRtl) "المكالمات الصوتية" else "Voice calls", color = TextBlack, fontSize = 14.sp, modifier = Modifier.weight(1f))
                    Switch(profile.voiceCallsEnabled, { onSettingChange(profile.copy(voiceCallsEnabled = it)) })
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(if (isRtl) "مكالمات الفيديو" else "Video calls", color = TextBlack, fontSize = 14.sp, modifier = Modifier.weight(1f))
                    Switch(profile.videoCallsEnabled, { onSettingChange(profile.copy(videoCallsEnabled = it)) })
                }
                Text(if (isRtl) "من يمكنه الاتصال" else "Who can call", color = TextMuted, fontSize = 12.sp)
                listOf("EVERYONE", "CUSTOMERS_WITH_ORDERS_ONLY", "NOBODY").forEach { permission ->
                    Surface(
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp).clickable { onSettingChange(profile.copy(callPermission = permission)) },
                        shape = RoundedCornerShape(10.dp),
                        color = if (profile.callPermission == permission) SkyContainer else CardWhite,
                        border = BorderStroke(1.dp, if (profile.callPermission == permission) SkyPrimary else CardBorderLight)
                    ) { Text(permission, Modifier.padding(10.dp), color = TextBlack, fontSize = 12.sp) }
                }
            }
        }
    }
}

@Composable
internal fun SellerExitIcon() {
    Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = null, tint = SkyPrimary, modifier = Modifier.size(32.dp))
}

@Composable
internal fun SellerExitText(isRtl: Boolean) {
    Text(
        if (isRtl) "ستغادر مساحة التاجر وتعود إلى تطبيق العملاء. يمكنك العودة في أي وقت." else "You will leave the seller workspace and return to the customer app. You can come back at any time.",
        color = TextMuted, fontSize = 13.sp
    )
}

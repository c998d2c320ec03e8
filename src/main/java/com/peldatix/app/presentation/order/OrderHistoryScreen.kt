/*
 * Renders the order-history screen from the view model's state. A top bar offers back navigation
 * and a refresh action. The body shows exactly one of four things: a spinner, an error panel with
 * retry, an empty-state prompt, or a scrolling list of order cards. Each order in state is mapped
 * into an ElegantOrderDto, with fixed fallback text, before being drawn by ElegantOrderCard. A
 * status badge maps status strings to colours and bilingual labels, and formatDate shortens
 * timestamp strings for display; both use the palette defined here.
 */
package com.peldatix.app.presentation.order

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.design.LuxErrorState
import androidx.compose.foundation.shape.RoundedCornerShape
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared palette for the composables below; the non-private values are public top-level
 * declarations, so other files can use them too.
 */
val SkyCyanPrimary = Color(0xFF38BDF8)   // Soft Sky Cyan
val SkyCyanBright = Color(0xFF00E5FF)   // Bright Cyan
private val SkyCyanDeep = Color(0xFF0284C7)   // Deep Sky Blue
val ObsidianBg = Color(0xFF070B14)
private val DarkCardBg = Color(0xFF0B132B)
val DarkCardInner = Color(0xFF0F1E36)
/**
 * copy returns a new Color with 35% opacity, giving a translucent sky-cyan outline for the
 * empty-state circle.
 */
val GlassBorderCyan = Color(0xFF38BDF8).copy(alpha = 0.35f)
val TextMuted = Color(0xFF94A3B8)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderHistoryScreen(
    viewModel: OrderHistoryViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit
) {
    // Delegating through collectAsState makes every new emission of uiState recompose this screen.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // remember has no keys, so the language is read once and is not re-read on later
    // recompositions while the screen stays in composition.
    val isAr = remember { LocalizationManager.isArabic(context) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isAr) "سَجِلّ الطلبات" else "Order History",
                        color = Color.White,
                        fontWeight = FontWeight.Black
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.refresh() }) {
                        // The refresh action calls the same viewModel.refresh() as the error
                        // panel's retry.
                        Icon(Icons.Outlined.History, contentDescription = "Refresh", tint = SkyCyanPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ObsidianBg
                )
            )
        },
        containerColor = ObsidianBg
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(ObsidianBg)
        ) {
            // Branch order sets priority. While isLoading is true, the spinner hides any error or
            // orders held in state. A non-null error likewise hides any orders.
            when {
                uiState.isLoading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = SkyCyanBright)
                    }
                }
                // The local uiState is a delegated property, so the compiler cannot smart-cast
                // error to non-null here; orEmpty supplies the String the panel needs.
                uiState.error != null -> {
                    LuxErrorState(
                        error = uiState.error.orEmpty(),
                        onRetry = { viewModel.refresh() },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                // This branch is reached only when loading has finished, there is no error and the
                // order list is empty.
                uiState.orders.isEmpty() -> {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // An 80dp filled circle with a translucent cyan ring frames a 40dp icon
                        // centred inside it.
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .background(DarkCardInner, CircleShape)
                                .border(1.dp, GlassBorderCyan, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.ShoppingBag,
                                contentDescription = "Empty Orders",
                                tint = SkyCyanPrimary,
                                modifier = Modifier.size(40.dp)
                            )
                        }
                        Text(
                            text = if (isAr) "لا توجد طلبات سابقة حتى الآن" else "No orders found yet",
                            color = Color.White,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        // The muted 12sp line sits under the bold title as secondary text, spaced
                        // 12dp apart by the column.
                        Text(
                            text = if (isAr) "استمتع بتسوق أحدث المجموعات الحصرية من لوكسفونو" else "Discover the latest luxury collections from PELDATIX",
                            color = TextMuted,
                            fontSize = 12.sp
                        )
                    }
                }
                else -> {
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // Rows carry no explicit key, so they are tracked by position. Each order
                        // is reshaped here. receiptNumber is the first eight characters of id,
                        // upper-cased, so an id starting "a1b2c3d4-" gives "A1B2C3D4", and a
                        // shorter id is used whole. A non-null productName fills both languages of
                        // the title; null falls back to a different default per language.
                        // Description, currency, customer name and the null estimated delivery are
                        // fixed for every order, and a missing shipping address becomes a fixed
                        // default.
                        items(uiState.orders) { order ->
                            val elegantOrder = ElegantOrderDto(
                                id = order.id,
                                receiptNumber = order.id.take(8).uppercase(),
                                title = LuxuryBox(
                                    en = order.productName ?: "Luxury Collection",
                                    ar = order.productName ?: "تشكيلة فاخرة"
                                ),
                                description = LuxuryBox(
                                    en = "Fragrance Profile",
                                    ar = "فئة العطور الفاخرة"
                                ),
                                price = order.totalPrice,
                                currency = "EGP",
                                status = order.status,
                                orderDate = order.createdAt,
                                estimatedDelivery = null,
                                address = order.shippingAddress ?: "Cairo, Egypt",
                                customerName = "Valued Client",
                                productId = order.productId,
                                productImages = order.productImages?.map {
                                    // Each image URL is wrapped with a blank filename and alt
                                    // text, sort order 0 and isPrimary false. A null productImages
                                    // list stays null.
                                    com.peldatix.app.data.remote.dto.ProductImage(
                                        filename = "",
                                        url = it,
                                        alt = "",
                                        sortOrder = 0,
                                        isPrimary = false
                                    )
                                }
                            )
                            // The card receives empty lambdas for its QR and download actions and
                            // no animation.
                            ElegantOrderCard(
                                order = elegantOrder,
                                isArabic = isAr,
                                onShowQr = {},
                                onDownload = {},
                                lottieAnimation = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Picks background, text colour and label from the status, with synonyms grouped. For example,
 * "Dispatched" and "shipped" both become the SHIPPED style. Any unmatched value, such as
 * "on_hold", is shown upper-cased as "ON_HOLD" on a slate background with muted text. Matched
 * styles use the text colour at 15–25% opacity as background.
 */
@Composable
fun OrderStatusBadge(status: String, isAr: Boolean) {
    // Kotlin's uppercase() is locale-invariant, so matching does not change under a device locale
    // with special casing rules.
    val normalised = status.uppercase()
    val (bgColor, textColor, label) = when (normalised) {
        "DELIVERED", "COMPLETED" -> Triple(
            Color(0xFF10B981).copy(alpha = 0.2f),
            Color(0xFF10B981),
            if (isAr) "تم التسليم 👑" else "DELIVERED"
        )
        "SHIPPED", "DISPATCHED" -> Triple(
            SkyCyanPrimary.copy(alpha = 0.2f),
            SkyCyanBright,
            if (isAr) "تم الشحن 🚢" else "SHIPPED"
        )
        "CANCELLED", "FAILED" -> Triple(
            Color(0xFFEF4444).copy(alpha = 0.2f),
            Color(0xFFEF4444),
            if (isAr) "ملغي" else "CANCELLED"
        )
        "PAID", "PROCESSING" -> Triple(
            SkyCyanDeep.copy(alpha = 0.2f),
            SkyCyanPrimary,
            if (isAr) "قيد التجهيز ✨" else "PROCESSING"
        )
        "OUT_FOR_DELIVERY" -> Triple(
            SkyCyanBright.copy(alpha = 0.25f),
            SkyCyanBright,
            if (isAr) "في الطريق 🛵" else "OUT FOR DELIVERY"
        )
        "PENDING", "CREATED" -> Triple(
            Color(0xFFE2E8F0).copy(alpha = 0.15f),
            Color(0xFFE2E8F0),
            if (isAr) "قيد المراجعة" else "PENDING"
        )
        else -> Triple(
            Color(0xFF334155),
            TextMuted,
            normalised
        )
    }

    // The border reuses the text colour at 60% opacity, so the outline always tracks the chosen
    // style.
    Box(
        modifier = Modifier
            .background(bgColor, RoundedCornerShape(8.dp))
            .border(0.8.dp, textColor.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Null or empty input returns "Unknown Date". Otherwise the leading date-time part is parsed in
 * the default time zone and formatted back in that same zone, so the calendar day is not shifted.
 * The output has an abbreviated month, a two-digit day and a four-digit year. Month names follow
 * the device's default locale.
 */
fun formatDate(dateString: String?): String {
    if (dateString.isNullOrEmpty()) return "Unknown Date"
    return try {
        // Convert ISO strings (yyyy-MM-dd'T'HH:mm:ss) to a readable format (MMM dd, yyyy)
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // parse(String) reads from the start and ignores trailing text such as fractional seconds
        // or a zone suffix. The elvis branch covers a null from the platform call, and parse
        // failures surface as exceptions instead.
        val dateObj: Date = inputFormat.parse(dateString) ?: return dateString.take(10)
        val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        outputFormat.format(dateObj)
    } catch (e: Exception) {
        // Unparseable input falls back to its first ten characters, the whole string if shorter,
        // which keeps the date part of an ISO-style value.
        dateString.take(10)
    }
}

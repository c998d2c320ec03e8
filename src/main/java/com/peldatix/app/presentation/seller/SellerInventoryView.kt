/*
 * Shows a seller's stock list with summary counts, a search box, three stock-band filters, one
 * card per product and a dialog for editing stock and price together. Each edit path calls
 * updateServerStockAndPrice, which first writes the new values into two snapshot maps keyed by
 * product id and then sends them to the server on an IO coroutine. The composable reads those maps
 * ahead of the product fields for its counts, filtering, cards and dialog seeding, so the screen
 * changes as soon as a map entry changes. The request's outcome comes back on the main thread
 * through callbacks that clear the busy marker, show and later clear a bottom message and, on a
 * 2xx status, report the stock to onStockUpdated.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Palette values used across the screen; the ones not marked private are top-level public values
 * that other files can use too.
 */
val SkyCyanPrimary = Color(0xFFFE2C55)
val SkyCyanBright = Color(0xFFFFFFFF)
private val SkyCyanDeep = Color(0xFF000000)
private val ObsidianBg = Color(0xFF0A0A0B)
val DarkCardBg = Color(0xFF111113)
val DarkCardInner = Color(0xFF18181B)
val GlassBorderCyan = Color.White.copy(alpha = 0.12f)
val TextWhite = Color(0xFFFFFFFF)
private val WarningCyan = Color(0xFFFE2C55)
val DangerRed = Color(0xFFFE2C55)

/**
 * Takes the product list as the seed for local edits; onStockUpdated receives a product id and the
 * clamped stock after the server accepts a change, and onBack is wired only to the top bar's back
 * button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerInventoryView(
    products: List<SellerProductItem>,
    isRtl: Boolean,
    onStockUpdated: (Long, Int) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Scope tied to this composable; leaving composition cancels it, along with any request or
    // pending message clear still running in it.
    val coroutineScope = rememberCoroutineScope()
    // Read on every recomposition; a missing token stays null and a missing user id reads as -1,
    // and updateServerStockAndPrice leaves out the matching header in either case.
    val sharedPrefs = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
    val jwtToken = sharedPrefs.getString("jwt_token", null)
    val userId = sharedPrefs.getLong("user_id", -1L)

    // 1. Local states for search bar and tabs
    var searchQuery by remember { mutableStateOf("") }
    // Only the two narrowing keys change the list in the filter below; any other value, ALL
    // included, falls to the else branch and shows every product.
    var selectedFilter by remember { mutableStateOf("ALL") } // "ALL", "STOCK_LOW", "OUT_OF_STOCK"

    // 2. Local dual-state memory maps to drive instant visual updates
    val localQuantities = remember {
        // remember has no key, so the map is filled from the first products list only; ids that
        // appear later have no entry and fall back to their own stockQuantity through the ?: reads
        // below.
        mutableStateMapOf<Long, Int>().apply {
            products.forEach { put(it.id, it.stockQuantity) }
        }
    }
    // Seeded the same way; an entry changes only when a saved price is above zero.
    val localPrices = remember {
        mutableStateMapOf<Long, Double>().apply {
            products.forEach { put(it.id, it.price) }
        }
    }
    // Holds one product id at a time: each update sets it and each finished request sets it back
    // to null.
    var updatingId by remember { mutableStateOf<Long?>(null) }
    // Non-null text is drawn in the bottom bar; the update coroutine sets it and clears it to null
    // three seconds later.
    var toastMessage by remember { mutableStateOf<String?>(null) }

    // Pop-up Quick-Edit states
    var editDialogProduct by remember { mutableStateOf<SellerProductItem?>(null) }
    // Dialog inputs stay raw strings so partial or invalid text can be typed; they are parsed only
    // when Save is pressed.
    var editStockInput by remember { mutableStateOf("") }
    var editPriceInput by remember { mutableStateOf("") }

    // Compute metrics
    val totalUnits = products.sumOf { localQuantities[it.id] ?: it.stockQuantity }
    // All three metrics prefer the local map, so they follow optimistic edits at once. Low
    // stock is 1 to 9 and out of stock is 0 or less; the filter and the card accent use the same
    // bands and must stay in step with these.
    val lowStockCount = products.count { (localQuantities[it.id] ?: it.stockQuantity) in 1..9 }
    // Example: local stocks 0, 5 and 12 give totalUnits 17, lowStockCount 1 and outOfStockCount 1;
    // a negative stock counts as out of stock and also lowers totalUnits.
    val outOfStockCount = products.count { (localQuantities[it.id] ?: it.stockQuantity) <= 0 }
    Scaffold(
        containerColor = ObsidianBg,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // isRtl only chooses between the Arabic and English strings here, as it
                        // does for the messages built in updateServerStockAndPrice.
                        Text(
                            text = if (isRtl) "إدارة المخزون المباشرة" else "Inventory Management",
                            color = TextWhite,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = if (isRtl) "الجرد التجريبي المركزي" else "Central Real-time Catalog",
                            color = TextMuted,
                            fontSize = 11.sp
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = TextWhite
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ObsidianBg)
            )
        },
        bottomBar = {
            toastMessage?.let { msg ->
                Text(
                    text = msg,
                    color = TextWhite,
                    fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().padding(16.dp)
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Section: Inventory Key Metrics
            item {
                // Each tile takes weight 1f, so the three share the row width equally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    InventoryMetricTile(
                        title = if (isRtl) "إجمالي الوحدات" else "Total Units",
                        value = totalUnits.toString(),
                        color = SkyCyanBright,
                        modifier = Modifier.weight(1f)
                    )
                    // Counts only stock from 1 to 9; items at zero or below go to the Out Of Stock
                    // tile instead.
                    InventoryMetricTile(
                        title = if (isRtl) "نفاذ قريب (≤9)" else "Near Stockout",
                        value = lowStockCount.toString(),
                        color = WarningCyan,
                        modifier = Modifier.weight(1f)
                    )
                    InventoryMetricTile(
                        title = if (isRtl) "نفذت بالكامل" else "Out Of Stock",
                        value = outOfStockCount.toString(),
                        color = DangerRed,
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            // Section: Search Filters panel
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = DarkCardBg,
                    border = BorderStroke(1.dp, GlassBorderCyan)
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        // Each keystroke updates searchQuery, and the filter below runs again on
                        // the next recomposition.
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = { searchQuery = it },
                            label = {
                                Text(
                                    text = if (isRtl) "ابحث باسم المنتج أو معرفه" else "Search by name or ID",
                                    color = TextMuted,
                                    fontSize = 12.sp
                                )
                            },
                            placeholder = {
                                Text(
                                    text = if (isRtl) "مثال: درع" else "e.g. Dress",
                                    color = TextMuted.copy(alpha = 0.6f),
                                    fontSize = 12.sp
                                )
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.Search,
                                    contentDescription = "Search",
                                    tint = SkyCyanPrimary,
                                    modifier = Modifier.size(14.dp)
                                )
                            },
                            trailingIcon = {
                                if (searchQuery.isNotEmpty()) {
                                    // Shown only while there is text; tapping it empties the
                                    // query, which then matches every product again.
                                    IconButton(onClick = { searchQuery = "" }) {
                                        Icon(
                                            imageVector = Icons.Default.Clear,
                                            contentDescription = "Clear",
                                            tint = TextMuted,
                                            modifier = Modifier.size(14.dp)
                                        )
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            shape = RoundedCornerShape(8.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = TextWhite,
                                unfocusedTextColor = TextWhite,
                                focusedContainerColor = DarkCardInner,
                                unfocusedContainerColor = DarkCardInner,
                                focusedBorderColor = SkyCyanBright,
                                unfocusedBorderColor = GlassBorderCyan
                            )
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // Each pair is a filter key stored in selectedFilter and the label
                            // shown for it; the keys must match the when branches in the filter
                            // below.
                            listOf(
                                "ALL" to (if (isRtl) "كل المنتجات" else "All Products"),
                                "STOCK_LOW" to (if (isRtl) "نفاذ قريب" else "Near Stockout"),
                                "OUT_OF_STOCK" to (if (isRtl) "غير متوفر" else "Out of Stock")
                            ).forEach { (key, label) ->
                                val isSelected = selectedFilter == key
                                // clip comes before clickable, so the press ripple stays inside
                                // the rounded corners; weight(1f) gives the three chips equal
                                // width.
                                Surface(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(6.dp))
                                        .clickable { selectedFilter = key },
                                    color = if (isSelected) SkyCyanPrimary.copy(alpha = 0.12f) else DarkCardInner,
                                    shape = RoundedCornerShape(6.dp),
                                    border = BorderStroke(1.dp, if (isSelected) SkyCyanPrimary else GlassBorderCyan)
                                ) {
                                    Text(
                                        text = label,
                                        color = if (isSelected) SkyCyanPrimary else TextMuted,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        modifier = Modifier.padding(vertical = 6.dp),
                                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                        maxLines = 1,
                                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Filter Loop Execution
            val filteredItems = products.filter { item: SellerProductItem ->
                val currentStock = localQuantities[item.id] ?: item.stockQuantity
                // An empty query matches everything; otherwise the name or the id's decimal text
                // must contain it, ignoring case. For the query "12", ids 12, 120 and 312 all
                // match.
                val matchesSearch = searchQuery.isEmpty() ||
                        item.name.contains(searchQuery, ignoreCase = true) ||
                        item.id.toString().contains(searchQuery, ignoreCase = true)

                // Uses the local stock, so a change moves an item between tabs at once: raising a
                // stock from 9 to 10 while STOCK_LOW is selected drops that item from the list.
                val matchesFilter = when (selectedFilter) {
                    "STOCK_LOW" -> currentStock in 1..9
                    "OUT_OF_STOCK" -> currentStock <= 0
                    else -> true
                }
                matchesSearch && matchesFilter
            }

            // The list is rebuilt each time the LazyColumn content runs; with no matches, a single
            // placeholder row replaces the cards.
            if (filteredItems.isEmpty()) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                imageVector = Icons.Default.SearchOff,
                                contentDescription = "Empty",
                                tint = TextMuted.copy(alpha = 0.35f),
                                modifier = Modifier.size(42.dp)
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = if (isRtl) "لا توجد أي منتجات تطابق هذا البحث" else "No products match filters",
                                color = TextMuted,
                                fontSize = 13.sp
                            )
                        }
                    }
                }
            } else {
                items(filteredItems) { item ->
                    val currentStock = localQuantities[item.id] ?: item.stockQuantity
                    val currentPrice = localPrices[item.id] ?: item.price
                    // True only for the card whose id is in updatingId.
                    val isUpdatingNow = updatingId == item.id

                    val isStockLow = currentStock in 1..9
                    val isOutOfStock = currentStock <= 0
                    // Stock of 0 or less maps to DangerRed, 1 to 9 to WarningCyan and 10 or more
                    // to SuccessGreen; the two flags never both hold.
                    val stockCardAccent = when {
                        isOutOfStock -> DangerRed
                        isStockLow -> WarningCyan
                        else -> SuccessGreen
                    }

                    InventoryStockCard(
                        item = item,
                        currentStock = currentStock,
                        currentPrice = currentPrice,
                        stockCardAccent = stockCardAccent,
                        isStockLow = isStockLow,
                        isOutOfStock = isOutOfStock,
                        isUpdatingNow = isUpdatingNow,
                        isRtl = isRtl,
                        onIncrement = {
                            updateServerStockAndPrice(
                                localQuantities = localQuantities,
                                localPrices = localPrices,
                                coroutineScope = coroutineScope,
                                setUpdatingId = { updatingId = it },
                                jwtToken = jwtToken,
                                userId = userId,
                                isRtl = isRtl,
                                onStockUpdated = onStockUpdated,
                                showToast = { toastMessage = it },
                                productId = item.id,
                                newStock = currentStock + 1
                            )
                        },
                        onDecrement = {
                            updateServerStockAndPrice(
                                localQuantities = localQuantities,
                                localPrices = localPrices,
                                coroutineScope = coroutineScope,
                                setUpdatingId = { updatingId = it },
                                jwtToken = jwtToken,
                                userId = userId,
                                isRtl = isRtl,
                                onStockUpdated = onStockUpdated,
                                showToast = { toastMessage = it },
                                productId = item.id,
                                newStock = currentStock - 1
                            )
                        },
                        onSetZero = {
                            updateServerStockAndPrice(
                                localQuantities = localQuantities,
                                localPrices = localPrices,
                                coroutineScope = coroutineScope,
                                setUpdatingId = { updatingId = it },
                                jwtToken = jwtToken,
                                userId = userId,
                                isRtl = isRtl,
                                onStockUpdated = onStockUpdated,
                                showToast = { toastMessage = it },
                                productId = item.id,
                                newStock = 0
                            )
                        },
                        onQuickEditOpen = {
                            editDialogProduct = item
                            editStockInput = currentStock.toString()
                            editPriceInput = String.format(Locale.US, "%.2f", currentPrice)
                        }
                    )
                }
            }
        }
    }

    // 4. Dual Quick-Edit Form AlertDialog (Modifies both Stock and Price)
    val prod = editDialogProduct
    // Copied into a local val because a delegated var can't be smart-cast; the dialog shows
    // whenever a product is set and closes when it is set back to null.
    if (prod != null) {
        AlertDialog(
            onDismissRequest = { editDialogProduct = null },
            confirmButton = {
                Button(
                    onClick = {
                        val finalQty = editStockInput.toIntOrNull() ?: (localQuantities[prod.id] ?: 0)
                        val finalPrice = editPriceInput.toDoubleOrNull()
                        updateServerStockAndPrice(
                            localQuantities = localQuantities,
                            localPrices = localPrices,
                            coroutineScope = coroutineScope,
                            setUpdatingId = { updatingId = it },
                            jwtToken = jwtToken,
                            userId = userId,
                            isRtl = isRtl,
                            onStockUpdated = onStockUpdated,
                            showToast = { toastMessage = it },
                            productId = prod.id,
                            newStock = finalQty,
                            newPrice = finalPrice
                        )
                        editDialogProduct = null
                    },
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = SkyCyanPrimary, contentColor = ObsidianBg)
                ) {
                    Text(if (isRtl) "حفظ التعديلات" else "Save Changes", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { editDialogProduct = null }) {
                    Text(if (isRtl) "إلغاء" else "Cancel", color = TextMuted)
                }
            },
            title = {
                Text(
                    text = if (isRtl) "تعديل المخزون والسعر ⚡" else "Quick Edit: Stock & Price ⚡",
                    color = TextWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Product name, so the user can see which item is being edited.
                    Text(
                        text = prod.name,
                        color = TextMuted,
                        fontSize = 13.sp
                    )

                    Text(
                        text = if (isRtl) "كمية المخزون المتاحة:" else "Available Stock Quantity:",
                        color = SkyCyanPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // The number keyboard is only a hint to the input method; non-numeric text can
                    // still arrive and is handled by the toIntOrNull fallback on Save.
                    OutlinedTextField(
                        value = editStockInput,
                        onValueChange = { editStockInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextWhite,
                            unfocusedTextColor = TextWhite,
                            focusedContainerColor = DarkCardInner,
                            unfocusedContainerColor = DarkCardInner,
                            focusedBorderColor = SkyCyanBright,
                            unfocusedBorderColor = GlassBorderCyan
                        )
                    )

                    // The label shows the product's own currency; the price field holds a bare
                    // number without it.
                    Text(
                        text = if (isRtl) "سعر البيع (${prod.currency}):" else "Retail Price (${prod.currency}):",
                        color = SkyCyanBright,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )

                    OutlinedTextField(
                        value = editPriceInput,
                        onValueChange = { editPriceInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = TextWhite,
                            unfocusedTextColor = TextWhite,
                            focusedContainerColor = DarkCardInner,
                            unfocusedContainerColor = DarkCardInner,
                            focusedBorderColor = SkyCyanBright,
                            unfocusedBorderColor = GlassBorderCyan
                        )
                    )
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = DarkCardBg,
            modifier = Modifier.border(1.dp, GlassBorderCyan, RoundedCornerShape(16.dp))
        )
    }
}

/**
 * Small metric card showing a value above its title.
 */
@Composable
private fun InventoryMetricTile(
    title: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the Surface, so the weight set in the metrics row sizes the
    // whole tile.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = DarkCardBg,
        border = BorderStroke(1.dp, GlassBorderCyan)
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Value is drawn above its title, in the caller's color.
            Text(
                text = value,
                color = color,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = title,
                color = TextMuted,
                fontSize = 11.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}

/**
 * Updates stock (and optionally price) locally, then sends the change to the server.
 */
internal fun updateServerStockAndPrice(
    localQuantities: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, Int>,
    localPrices: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, Double>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    setUpdatingId: (Long?) -> Unit,
    jwtToken: String?,
    userId: Long,
    isRtl: Boolean,
    onStockUpdated: (Long, Int) -> Unit,
    showToast: (String?) -> Unit,
    productId: Long,
    newStock: Int,
    newPrice: Double? = null
) {
    // Negative requests are clamped, so -1 becomes 0; the clamped value is used for the local map,
    // the payload and onStockUpdated alike.
    val safeStock = if (newStock < 0) 0 else newStock
    // 1. Update instantly in UI locally
    localQuantities[productId] = safeStock
    // A price is stored locally only when above zero, though the payload below still carries any
    // non-null price.
    if (newPrice != null && newPrice > 0) {
        localPrices[productId] = newPrice
    }
    // Set before the coroutine launches, so the busy marker changes together with the new local
    // values.
    setUpdatingId(productId)

    // 2. Push request asynchronously to the server
    coroutineScope.launch(Dispatchers.IO) {
        try {
            // The product id goes into the path; the body carries only the new values.
            val url = URL("https://api.inventory.example/api/v1/admin/products/$productId/stock")
            val connection = url.openConnection() as HttpURLConnection
            // Connect and read waits are each capped at five seconds; running out throws and lands
            // in the outer catch.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "PATCH"
            connection.setRequestProperty("Content-Type", "application/json")
            // The bearer header is sent only when a non-blank token was stored.
            if (!jwtToken.isNullOrBlank()) {
                connection.setRequestProperty("Authorization", "Bearer $jwtToken")
            }
            // -1 is the default passed to getLong when no user id was stored, so the header is
            // left out then.
            if (userId != -1L) {
                connection.setRequestProperty("X-User-Id", userId.toString())
            }
            // Needed before outputStream can be used to send a body.
            connection.doOutput = true

            // Example body: {"quantity":5,"price":12.5}; price is left out when newPrice is null.
            val jsonPayload = JSONObject().apply {
                put("quantity", safeStock)
                if (newPrice != null) {
                    put("price", newPrice)
                }
            }
            // The body has to be written and the stream closed before responseCode is read.
            // Reading the response code sends the request and blocks this IO thread until the
            // status line arrives or the read timeout fires.
            // The status is read on IO and captured before switching to Main, so the UI branch
            // never touches the connection.
            val responseCode = try {
                connection.outputStream.use { os ->
                    val input = jsonPayload.toString().toByteArray(Charsets.UTF_8)
                    os.write(input)
                }
                connection.responseCode
            } finally {
                // Runs whether the write and read succeed or throw; a thrown exception still
                // reaches the outer catch after the connection is dropped.
                connection.disconnect()
            }
            // Callbacks and state writes happen on the main thread; the delays below suspend this
            // coroutine without blocking it.
            withContext(Dispatchers.Main) {
                // Any 2xx status counts as success, such as 200 or 204; 409 or 500 goes to the
                // error branch with the code in the message.
                if (responseCode in 200..299) {
                    // Only the clamped stock is reported to the caller; a changed price is not
                    // passed on.
                    onStockUpdated(productId, safeStock)
                    setUpdatingId(null)
                    showToast(if (isRtl) "تم تحديث الجرد والأسعار بنجاح!" else "Catalog updated successfully!")
                    // The message stays three seconds, then is set to null so the bottom bar
                    // empties.
                    kotlinx.coroutines.delay(3000)
                    showToast(null)
                } else {
                    // The local maps keep the values written before the request; only the busy
                    // marker and message change here.
                    setUpdatingId(null)
                    showToast(if (isRtl) "خطأ في التحديث: $responseCode" else "Error updating catalog: $responseCode")
                    kotlinx.coroutines.delay(3000)
                    showToast(null)
                }
            }
        } catch (e: Exception) {
            // Catches any failure before a status is read, such as timeouts, connection errors or
            // errors thrown while writing; the message carries no code.
            withContext(Dispatchers.Main) {
                setUpdatingId(null)
                showToast(if (isRtl) "خطأ في الاتصال" else "Connection error")
                kotlinx.coroutines.delay(3000)
                showToast(null)
            }
        }
    }
}

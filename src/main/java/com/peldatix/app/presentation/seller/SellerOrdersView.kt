/*
 * Shows a seller's orders as a scrollable list with status filter pills above it, and lets each
 * card change an order's status through an HTTP PUT. The status displayed for each order comes
 * from a Compose state map that is seeded from the incoming orders. updateStatus writes the new
 * value into that map before the request is sent and restores the earlier value on a non-2xx
 * response or an exception. The request runs on the IO dispatcher, and its outcome is handled on
 * Main: it clears the busy marker, reports success through onOrderStatusUpdated and sets the
 * banner message. The selected tab filters the same orders by groups of status strings.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.use

/**
 * Accent colour used by the "New / Paid" pill.
 */
private val PurpleAcc = Color(0xFFFE2C55)

/**
 * Stateless toward the caller except through onOrderStatusUpdated. Tab choice, per-order statuses,
 * the in-flight order and the banner text all live in remembered state, so they survive
 * recomposition but not leaving the screen.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SellerOrdersView(
    orders: List<SellerOrderItem>,
    isRtl: Boolean,
    onOrderStatusUpdated: (Long, String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Token and user id are read from preferences on every recomposition. A missing token gives
    // null, and a missing id gives -1, which later decides whether each header is sent.
    val sharedPrefs = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
    val jwtToken = sharedPrefs.getString("jwt_token", null)
    val userId = sharedPrefs.getLong("user_id", -1L)

    // Holds one of "ALL", "New", "Preparing" or "Shipped". Each pill sets it, and the filter below
    // matches on it.
    var selectedTab by remember { mutableStateOf("ALL") }
    
    // Local status per order, seeded from the given orders and updated optimistically
    val localStatuses = remember {
        mutableStateMapOf<Long, String>().apply {
            orders.forEach { order ->
                put(order.id, order.status)
            }
        }
    }

    // Only one id is tracked. If a second update starts before the first finishes, whichever
    // response returns first sets this back to null.
    var updatingOrderId by remember { mutableStateOf<Long?>(null) }
    // Stays set once shown; nothing here clears it, and a later result replaces it.
    var toastMessage by remember { mutableStateOf<String?>(null) }

    // Applies the new status locally, then sends it to the server
    fun updateStatus(orderId: Long, newStatus: String) {
        updatingOrderId = orderId
        // The card shows newStatus at once, before any response. The catch and non-2xx paths below
        // put the previous status back.
        val previousStatus = localStatuses[orderId]
        localStatuses[orderId] = newStatus

        // Network I/O must not run on the main thread. The scope is tied to this composition, so
        // leaving the screen cancels the coroutine.
        scope.launch(Dispatchers.IO) {
            var conn: HttpURLConnection? = null
            try {
                val apiUrl = "https://api.shop.example/api/v1/admin/orders/$orderId/status"
                val url = URL(apiUrl)
                conn = url.openConnection() as HttpURLConnection
                // Both the connect and the read wait up to 5 seconds. Exceeding either throws, and
                // the catch block handles it.
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.requestMethod = "PUT"
                conn.setRequestProperty("Content-Type", "application/json")
                // Each header is added only when its value was found in preferences, so a request
                // can go out with neither header.
                if (!jwtToken.isNullOrBlank()) {
                    conn.setRequestProperty("Authorization", "Bearer $jwtToken")
                }
                if (userId != -1L) {
                    conn.setRequestProperty("X-User-Id", userId.toString())
                }
                // Needed before writing a body. Without it, calling outputStream throws.
                conn.doOutput = true

                val bodyJson = JSONObject()
                bodyJson.put("status", newStatus)
                // The suffix is the current epoch milliseconds modulo 1000000. For example,
                // 5012345678 % 1000000 = 345678, which gives "LX-TRK-345678".
                bodyJson.put("trackingNumber", "LX-TRK-${System.currentTimeMillis() % 1000000}")

                // use closes the stream after writing. The body is encoded with the platform's
                // default charset.
                conn.outputStream.use { os ->
                    os.write(bodyJson.toString().toByteArray())
                }

                // Reading responseCode is the point where the request is actually sent and the
                // reply awaited.
                val responseCode = conn.responseCode
                // State is written on Main so that Compose sees the changes on the UI thread.
                withContext(Dispatchers.Main) {
                    updatingOrderId = null
                    if (responseCode in 200..299) {
                        onOrderStatusUpdated(orderId, newStatus)
                        toastMessage = if (isRtl) "تم تحديث حالة الطلب #$orderId إلى $newStatus" else "Order #$orderId updated to $newStatus"
                    } else {
                        // The old value is restored only if the map still holds this call's value.
                        // If a later update for the same order already changed it, that newer
                        // value is kept. With no earlier value, the key is removed, so the list
                        // shows order.status again.
                        if (localStatuses[orderId] == newStatus) {
                            if (previousStatus != null) localStatuses[orderId] = previousStatus else localStatuses.remove(orderId)
                        }
                        toastMessage = if (isRtl) "فشل تحديث الحالة ($responseCode)" else "Status update failed ($responseCode)"
                    }
                }
            } catch (e: Exception) {
                // Network failures, timeouts and malformed URLs all end here with the same
                // rollback rule as a non-2xx reply. The message text comes from the exception.
                withContext(Dispatchers.Main) {
                    updatingOrderId = null
                    if (localStatuses[orderId] == newStatus) {
                        if (previousStatus != null) localStatuses[orderId] = previousStatus else localStatuses.remove(orderId)
                    }
                    toastMessage = if (isRtl) "خطأ في الاتصال: ${e.message}" else "Connection error: ${e.message}"
                }
            } finally {
                // Runs on success and failure alike. The connection is null only if the exception
                // came before openConnection.
                conn?.disconnect()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopBarTitle(isRtl) },
                navigationIcon = { TopBarNavigation(onBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardWhite)
            )
        },
        containerColor = Color(0xFFF8FAFC)
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Filter pills
            item {
                // The pills wrap onto new lines when their labels do not fit on one row.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    FilterPill(
                        label = if (isRtl) "الكل" else "All",
                        count = orders.size,
                        isSelected = selectedTab == "ALL",
                        color = SkyPrimary,
                        onClick = { selectedTab = "ALL" }
                    )
                    // The count reads only the map, while the list filter below falls back to
                    // order.status. Orders without a map entry therefore appear in the list but
                    // not in this count.
                    FilterPill(
                        label = if (isRtl) "جديد / مدفوع" else "New / Paid",
                        count = orders.count { localStatuses[it.id] == "New" || localStatuses[it.id] == "PAID" },
                        isSelected = selectedTab == "New",
                        color = PurpleAcc,
                        onClick = { selectedTab = "New" }
                    )
                    FilterPill(
                        label = if (isRtl) "قيد التجهيز" else "Preparing",
                        count = orders.count { localStatuses[it.id] == "Preparing" },
                        isSelected = selectedTab == "Preparing",
                        color = WarningAmber,
                        onClick = { selectedTab = "Preparing" }
                    )
                    // The "Shipped" tab covers both "Shipped" and "Completed", and the list filter
                    // uses the same grouping.
                    FilterPill(
                        label = if (isRtl) "تم الشحن / مكتمل" else "Shipped / Done",
                        count = orders.count { 
                            localStatuses[it.id] == "Shipped" || localStatuses[it.id] == "Completed"
                        },
                        isSelected = selectedTab == "Shipped",
                        color = SuccessGreen,
                        onClick = { selectedTab = "Shipped" }
                    )
                }
            }

            // Operation Confirmation Message
            if (toastMessage != null) {
                // The banner uses the same green check style for both success and failure
                // messages.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SuccessGreen.copy(alpha = 0.1f), RoundedCornerShape(16.dp))
                            .padding(12.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.CheckCircle, null, tint = SuccessGreen, modifier = Modifier.size(18.dp))
                            Spacer(Modifier.width(8.dp))
                            Text(text = toastMessage!!, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = SuccessGreen)
                        }
                    }
                }
            }

            // Orders matching the selected tab
            val filteredOrders = orders.filter { order ->
                val currentStatus = localStatuses[order.id] ?: order.status
                // Any tab value other than the three named ones is treated as ALL.
                when (selectedTab) {
                    "New" -> currentStatus == "New" || currentStatus == "PAID"
                    "Preparing" -> currentStatus == "Preparing"
                    "Shipped" -> currentStatus == "Shipped" || currentStatus == "Completed"
                    else -> true // ALL
                }
            }

            // Shown when the chosen group matches nothing, including when the orders list is
            // empty.
            if (filteredOrders.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp), contentAlignment = Alignment.Center) {
                        Text(
                            text = if (isRtl) "لا توجد طلبات في هذا التصنيف" else "No orders found under this status.",
                            fontSize = 13.sp,
                            color = TextMuted,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else {
                // Items have no key, so Compose places them by position when the filtered list
                // changes.
                items(filteredOrders) { order ->
                    val currentStatus = localStatuses[order.id] ?: order.status
                    // isUpdating is true only for the one order whose request is in flight.
                    OrderElevatedCard(
                        order = order,
                        currentStatus = currentStatus,
                        isRtl = isRtl,
                        isUpdating = updatingOrderId == order.id,
                        onStatusChange = { newStatus ->
                            updateStatus(order.id, newStatus)
                        }
                    )
                }
            }
        }
    }
}

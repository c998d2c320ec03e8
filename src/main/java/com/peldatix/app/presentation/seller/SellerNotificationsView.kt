/*
 * Shows a seller's notification list with filter chips, built from five built-in sample entries
 * plus entries read once from shared preferences. On first composition a LaunchedEffect parses
 * stored JSON, derives a relative time label and a type string from each title, and puts those
 * entries ahead of the samples in one snapshot state list. Each recomposition filters that list by
 * the selected chip's key, and each row picks its icon and tint from the same type strings the
 * filter checks. Dismissing a row removes it from the in-memory list only; the stored JSON is not
 * rewritten here.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldatix.app.domain.model.LocalNotification

/**
 * The public colors can be used from other files in this package.
 */
val SkyPrimary = Color(0xFF0284C7)
val CardWhite = Color.White
val CardBorderLight = Color(0xFFE2E8F0)
val TextBlack = Color(0xFF0F172A)
val TextMuted = Color(0xFF64748B)
val SuccessGreen = Color(0xFF059669)
val WarningAmber = Color(0xFFD97706)
val PurpleIndigo = Color(0xFF6366F1)

/**
 * One row in the list; id must be unique across the whole list because the LazyColumn uses it as
 * the item key, and type is the plain string that both the chip filter and the icon choice compare
 * against.
 */
data class SellerNotificationItem(
    val id: Long,
    val title: String,
    val message: String,
    val type: String, // "ORDER", "PRODUCT", "INVENTORY", "MESSAGE", "PRODUCT_APPROVAL", "SYSTEM", "APPROVALS"
    val time: String,
    val isRead: Boolean = false
)

/**
 * isRtl only picks Arabic or English strings for labels, sample texts and time labels; onBack is
 * called by the top bar's back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerNotificationsView(
    isRtl: Boolean,
    onBack: () -> Unit
) {
    // Holds one of the keys from the filters list; "ALL", and any key the filter step does not
    // list, shows every item.
    val selectedFilter = remember { mutableStateOf("ALL") }
    val context = LocalContext.current

    // Built only on the first composition, so the sample texts keep the language isRtl had then,
    // and items added or removed later live in this list until the composable leaves composition.
    val notifications = remember {
        mutableStateListOf(
            SellerNotificationItem(1L, if (isRtl) "طلب جديد #LX-9481" else "New Order #LX-9481", if (isRtl) "قام عميل بتقديم طلب بقيمة \$124.00" else "A customer placed an order worth \$124.00", "ORDER", if (isRtl) "منذ 15 دقيقة" else "15 min ago", isRead = false),
            SellerNotificationItem(2L, if (isRtl) "تمت الموافقة على المنتج ✓" else "Product Approved ✓", if (isRtl) "تمت مراجعة منتجك ونشره بنجاح للمتسوقين" else "Your product was approved and published.", "PRODUCT_APPROVAL", if (isRtl) "منذ ساعة" else "1 hour ago", isRead = false),
            SellerNotificationItem(3L, if (isRtl) "تنبيه المخزون ⚠️" else "Inventory Alert ⚠️", if (isRtl) "الكمية المتبقية لمنتج 'ساعة كلاسيكية' أقل من 5 قطع" else "Stock for 'Classic Watch' is below 5 units", "INVENTORY", if (isRtl) "منذ 3 ساعات" else "3 hours ago", isRead = true),
            SellerNotificationItem(4L, if (isRtl) "رسالة جديدة من عميل 💬" else "New Message from Customer 💬", if (isRtl) "استفسار عن الشحن والتوصيل للمنتج المميز" else "Customer inquiry about shipping and delivery", "MESSAGE", if (isRtl) "منذ 5 ساعات" else "5 hours ago", isRead = false),
            SellerNotificationItem(5L, if (isRtl) "إشعار النظام الرسمي" else "System Announcement", if (isRtl) "تمت مزامنة أسواقك العالمية والعملات الرسمية بنجاح" else "Global markets and currencies successfully synchronized", "SYSTEM", if (isRtl) "منذ يوم واحد" else "1 day ago", isRead = true)
        )
    }

    // Keyed on Unit, so this runs once per entry into composition; recompositions do not reload or
    // re-add the stored entries.
    LaunchedEffect(Unit) {
        // Any failure in reading or parsing, such as malformed JSON, lands in the catch, and the
        // list keeps only the sample entries.
        try {
            // Stored items come from the "peldatix_prefs" file under the key "local_notifications".
            // Renaming either key means nothing stored is loaded.
            val prefs = context.getSharedPreferences("peldatix_prefs", android.content.Context.MODE_PRIVATE)
            // A missing key gives null, and null or blank text skips parsing entirely.
            val json = prefs.getString("local_notifications", null)
            if (!json.isNullOrBlank()) {
                val gson = Gson()
                // The TypeToken keeps the generic element type at runtime so Gson builds
                // LocalNotification objects rather than untyped maps.
                val listType = object : TypeToken<MutableList<LocalNotification>>() {}.type
                // The stored text "null" makes fromJson return null, which becomes an empty list
                // here, so nothing is added.
                val localList: List<LocalNotification> = gson.fromJson(json, listType) ?: emptyList()
                // The index gives ids 1000, 1001 and so on, which stay clear of the sample ids 1
                // to 5 and are unique among the stored entries.
                val realItems = localList.mapIndexed { index, local ->
                    val now = System.currentTimeMillis()
                    // Elapsed whole seconds; a timestamp in the future gives a negative value,
                    // which falls into the first branch below.
                    val diff = (now - local.timestamp) / 1000
                    // Integer division rounds down, so a notification stored 5400 seconds ago
                    // skips the first two branches and shows 5400 / 3600 = 1, that is "1h ago";
                    // 200000 seconds gives "2d ago".
                    val timeStr = when {
                        diff < 60 -> if (isRtl) "الآن" else "Just now"
                        diff < 3600 -> if (isRtl) "منذ ${diff / 60} دقيقة" else "${diff / 60}m ago"
                        diff < 86400 -> if (isRtl) "منذ ${diff / 3600} ساعة" else "${diff / 3600}h ago"
                        else -> if (isRtl) "منذ ${diff / 86400} يوم" else "${diff / 86400}d ago"
                    }

                    // The first matching branch wins, and contains is case-sensitive; a title such
                    // as "Order Approved" becomes PRODUCT_APPROVAL, not ORDER, because the
                    // approval check runs first, and a "Rejected" title is filed under INVENTORY.
                    val parsedType = when {
                        local.title.contains("قبول") || local.title.contains("الموافقة") || local.title.contains("Approved") -> "PRODUCT_APPROVAL"
                        local.title.contains("رفض") || local.title.contains("تحديث") || local.title.contains("Rejected") -> "INVENTORY"
                        local.title.contains("طلب") || local.title.contains("Order") -> "ORDER"
                        local.title.contains("رسالة") || local.title.contains("Message") -> "MESSAGE"
                        local.title.contains("منتج") || local.title.contains("Product") -> "PRODUCT"
                        else -> "SYSTEM"
                    }

                    // Stored entries always start unread, whatever they held before.
                    SellerNotificationItem(
                        id = 1000L + index,
                        title = local.title,
                        message = local.body,
                        type = parsedType,
                        time = timeStr,
                        isRead = false
                    )
                }
                // Inserting at index 0 keeps the stored order and places all stored entries above
                // the samples.
                if (realItems.isNotEmpty()) {
                    notifications.addAll(0, realItems)
                }
            }
        } catch (e: Exception) {
            // Errors are only printed; the screen shows no error state.
            e.printStackTrace()
        }
    }

    // The Scaffold's padding lambda parameter must be applied to the content, or the list would
    // draw under the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isRtl) "الإشعارات" else "Notifications",
                        color = TextBlack,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = if (isRtl) Icons.AutoMirrored.Filled.ArrowBack else Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = TextBlack
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardWhite)
            )
        },
        containerColor = Color(0xFFF8FAFC)
    ) { padding ->
        val filters = listOf(
            "ALL" to (if (isRtl) "الكل" else "All"),
            "ORDERS" to (if (isRtl) "الطلبات" else "Orders"),
            "PRODUCTS" to (if (isRtl) "المنتجات" else "Products"),
            "APPROVALS" to (if (isRtl) "الموافقات" else "Approvals"),
            "INVENTORY" to (if (isRtl) "المخزون" else "Inventory"),
            "MESSAGES" to (if (isRtl) "الرسائل" else "Messages")
        )

        // Recomputed on every recomposition, which happens when the chip state or the list
        // changes; each chip accepts several type spellings, so for example the sample SYSTEM
        // entry appears only under "ALL".
        val filteredList = notifications.filter { item ->
            when (selectedFilter.value) {
                "ORDERS" -> item.type == "ORDER" || item.type == "ORDERS"
                "PRODUCTS" -> item.type == "PRODUCT" || item.type == "PRODUCTS"
                "APPROVALS" -> item.type == "PRODUCT_APPROVAL" || item.type == "APPROVAL" || item.type == "APPROVALS"
                "INVENTORY" -> item.type == "INVENTORY" || item.type == "STOCK_ALERT"
                "MESSAGES" -> item.type == "MESSAGE" || item.type == "MESSAGES" || item.type == "CHAT"
                else -> true
            }
        }

        // Chips stay fixed at the top while only the list area below changes between the empty
        // state and the rows.
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Filter Chips
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(CardWhite)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each pair destructures into the filter key stored in state and the label shown
                // on the chip.
                items(filters) { (key, label) ->
                    val isSelected = selectedFilter.value == key
                    // Clicking writes the key into selectedFilter, which recomposes the screen and
                    // reruns the filter above.
                    Surface(
                        onClick = { selectedFilter.value = key },
                        shape = RoundedCornerShape(20.dp),
                        color = if (isSelected) SkyPrimary else CardWhite,
                        border = if (!isSelected) BorderStroke(1.dp, CardBorderLight) else null
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = if (isSelected) Color.White else TextMuted,
                            fontSize = 13.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                        )
                    }
                }
            }

            // A thin line separating the chip row from the content below.
            Divider(thickness = 1.dp, color = CardBorderLight)

            // Shown whenever the current filter matches nothing, not only when the whole list is
            // empty, for example after choosing "Products" while only the samples are loaded.
            if (filteredList.isEmpty()) {
                // Empty state visual
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon and the two text lines are stacked and centered with equal spacing.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The icon sits in a 64 dp circle with a half-transparent border-colored
                        // fill.
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                                .background(CardBorderLight.copy(alpha = 0.5f)),
                            contentAlignment = Alignment.Center
                        ) {
                            // A decorative icon with no content description, since the text below
                            // carries the message.
                            Icon(
                                imageVector = Icons.Outlined.NotificationsNone,
                                contentDescription = null,
                                modifier = Modifier.size(32.dp),
                                tint = TextMuted
                            )
                        }
                        // Title of the empty state, in the language chosen by isRtl.
                        Text(
                            text = if (isRtl) "لا توجد إشعارات حتى الآن" else "No notifications yet",
                            color = TextBlack,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Centered and padded so the longer line wraps evenly.
                        Text(
                            text = if (isRtl) "عند ظهور أي نشاط جديد، ستظهر الإشعارات هنا." else "When new activity appears, notifications will appear here.",
                            color = TextMuted,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 24.dp)
                        )
                    }
                }
            } else {
                // Only the visible rows are composed as the user scrolls.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keying on id lets Compose keep row state in place when items are inserted or
                    // dismissed; two items with the same id here would break that rule and fail at
                    // runtime.
                    items(filteredList, key = { it.id }) { notification ->
                        val notifType = notification.type
                        
                        // Both values are declared without a value so each branch of the when
                        // below must assign them; the else branch makes that assignment certain.
                        val iconColor: Color
                        val iconVector: androidx.compose.ui.graphics.vector.ImageVector
                        
                        // The type groups mirror the filter's groups, so a row's icon matches the
                        // chip it appears under.
                        when {
                            notifType == "ORDER" || notifType == "ORDERS" -> {
                                iconColor = SkyPrimary
                                iconVector = Icons.Default.LocalShipping
                            }
                            // Approval types get a green check icon.
                            notifType == "PRODUCT_APPROVAL" || notifType == "APPROVALS" || notifType == "APPROVAL" -> {
                                iconColor = SuccessGreen
                                iconVector = Icons.Default.CheckCircle
                            }
                            // Inventory types, which include titles matched as rejections, get the
                            // amber warning icon.
                            notifType == "INVENTORY" || notifType == "STOCK_ALERT" -> {
                                iconColor = WarningAmber
                                iconVector = Icons.Default.Warning
                            }
                            // Message types get an email icon.
                            notifType == "MESSAGE" || notifType == "MESSAGES" || notifType == "CHAT" -> {
                                iconColor = PurpleIndigo
                                iconVector = Icons.Default.Email
                            }
                            // Plain product types, which the title parser assigns when none of the
                            // earlier words matched, get a shopping cart icon.
                            notifType == "PRODUCT" || notifType == "PRODUCTS" -> {
                                iconColor = Color(0xFFF59E0B) // Amber/Orange
                                iconVector = Icons.Default.AddShoppingCart
                            }
                            else -> {
                                // SYSTEM and any type string not listed above end up here.
                                iconColor = DangerRed
                                iconVector = Icons.Default.NotificationsNone
                            }
                        }

                        // Each row is a flat white card with a light border and no shadow.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            color = CardWhite,
                            border = BorderStroke(1.dp, CardBorderLight),
                            shadowElevation = 0.dp
                        ) {
                            // The middle text column takes weight 1 so the icon and the dismiss
                            // button keep their fixed sizes at the two ends.
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Avatar Icon
                                Box(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .clip(CircleShape)
                                        .background(iconColor.copy(alpha = 0.12f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The same color tints the icon at full strength and its
                                    // circle background at 12 percent alpha.
                                    Icon(
                                        imageVector = iconVector,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                        tint = iconColor
                                    )
                                }

                                // Text Content
                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    // Titles are not limited in line count, so long stored titles
                                    // wrap.
                                    Text(
                                        text = notification.title,
                                        color = TextBlack,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Spacer(modifier = Modifier.height(2.dp))
                                    // Messages are cut to two lines with an ellipsis.
                                    Text(
                                        text = notification.message,
                                        color = TextMuted,
                                        fontSize = 12.sp,
                                        maxLines = 2,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Spacer(modifier = Modifier.height(4.dp))
                                    // The label computed once at load time, or the fixed sample
                                    // text; it does not refresh as time passes.
                                    Text(
                                        text = notification.time,
                                        color = TextMuted.copy(alpha = 0.7f),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                }

                                // Dismiss Action
                                IconButton(
                                    onClick = {
                                        notifications.removeIf { it.id == notification.id }
                                    },
                                    modifier = Modifier.size(24.dp)
                                ) {
                                    // The button removes every item with this id from the state
                                    // list, which recomposes the filtered list; the change is not
                                    // written back to the preferences, so stored entries come back
                                    // on the next visit.
                                    Icon(
                                        imageVector = Icons.Default.Close,
                                        contentDescription = "Dismiss",
                                        modifier = Modifier.size(16.dp),
                                        tint = TextMuted
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

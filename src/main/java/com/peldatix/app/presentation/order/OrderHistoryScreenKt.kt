/*
 * Renders one order as a Compose card whose text switches between English and Arabic strings on
 * the isAr flag. OrderCard works out a tracking number and courier fallbacks from the order, then
 * draws a header, the destination, the items, an optional courier panel and the total, and keeps a
 * remembered isExpanded flag. Two buttons flip that flag, and AnimatedVisibility then shows or
 * hides ExpandedOrderDetails. That composable receives the same order, tracking number, clipboard
 * manager and context from the card. Copy, dial and WhatsApp actions run only inside click
 * handlers, so composing the card never touches the clipboard or starts an activity.
 */
package com.peldatix.app.presentation.order

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.model.OrderResponse

// Order card of the order history screen: the header with order number and status,
// the destination, the items, the courier details with contact actions, and the total amount.
private val SkyCyanDeep = Color(0xFF0284C7)
/**
 * DarkCardBg is the outer card's container colour, and SkyCyanDeep above fills the circular
 * courier avatar.
 */
private val DarkCardBg = Color(0xFF0B132B)

/**
 * Takes no callbacks: expansion, copying and contact actions are all handled inside, so a caller
 * supplies only the order and the language flag and cannot open or close the details from outside.
 */
@Composable
fun OrderCard(order: OrderResponse, isAr: Boolean) {
    // Plain remember state survives recomposition but resets to false when the card leaves
    // composition, for example when a lazy list disposes it; both the View Details button and the
    // Live Radar Map button flip it.
    var isExpanded by remember { mutableStateOf(false) }
    // Click lambdas are not composable, so CompositionLocal values must be captured here during
    // composition; the same clipboard manager and context are also handed to ExpandedOrderDetails.
    val clipboardManager = LocalClipboardManager.current
    // Used only by the Toast calls and startActivity calls in the click handlers below.
    val context = LocalContext.current
    
    // Takes the first non-null of trackingNumber and orderNumber, and otherwise builds a label
    // from id; with both null and id 42 the result is "LX-42". The same value titles the header
    // and is what the details panel copies to the clipboard.
    val trackingNumber = order.trackingNumber ?: order.orderNumber ?: "LX-${order.id}"

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = DarkCardBg),
        border = BorderStroke(1.dp, GlassBorderCyan)
    ) {
        // spacedBy(12.dp) puts equal gaps between sections; a section that emits nothing (no
        // address, no items, no courier data) adds no child and therefore no extra gap.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 1. Top row: Order number / Status row & Date
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left group of receipt tile plus title and date; SpaceBetween on the parent row
                // pushes the status badge to the opposite edge.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // 34dp rounded tile whose fill and border are SkyCyanPrimary at 15% and 30%
                    // alpha, holding the receipt icon centred.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .background(SkyCyanPrimary.copy(alpha = 0.15f), RoundedCornerShape(10.dp))
                            .border(1.dp, SkyCyanPrimary.copy(alpha = 0.3f), RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null contentDescription marks the icon as decorative, so accessibility
                        // services read only the neighbouring texts.
                        Icon(
                            imageVector = Icons.Default.Receipt,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = SkyCyanBright
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Only the prefix is localised; trackingNumber is inserted unchanged, e.g.
                        // "Order #LX-42".
                        Text(
                            text = if (isAr) "طلب #$trackingNumber" else "Order #$trackingNumber",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                        // The date line is whatever formatDate returns for createdAt; no further
                        // formatting happens here.
                        Text(
                            text = formatDate(order.createdAt),
                            fontSize = 11.sp,
                            color = TextMuted
                        )
                    }
                }

                // Receives the raw status and the language flag and sits at the row's end.
                OrderStatusBadge(order.status, isAr)
            }

            // 2. Destination Addresses
            order.shippingAddress?.let { address ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Decorative pin icon sized to match the 11.5sp address text.
                    Icon(
                        imageVector = Icons.Default.Place,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = SkyCyanPrimary
                    )
                    // Both languages join the parts in the order city, country, street with bullet
                    // separators.
                    val locationStr = if (isAr) {
                        "وجهة التسليم: ${address.city} • ${address.country} • ${address.street}"
                    } else {
                        "Destination: ${address.city} • ${address.country} • ${address.street}"
                    }
                    // maxLines 1 with Ellipsis cuts a long address to one line; the expanded
                    // Delivery section shows the full street, city and country without truncation.
                    Text(
                        text = locationStr,
                        fontSize = 11.5.sp,
                        color = Color(0xFFCBD5E1),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // 3. Item details row
            if (order.items.isNotEmpty()) {
                // Drawn only when items is non-empty, so an order without items shows no empty
                // box.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = DarkCardInner,
                    border = BorderStroke(1.dp, GlassBorderCyan.copy(alpha = 0.2f))
                ) {
                    Column(
                        modifier = Modifier.padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Each item is rendered through its string form after a bullet; no
                        // quantity or price formatting is applied here, so the text is whatever
                        // the item's toString yields.
                        order.items.forEach { item ->
                            Text(
                                text = "• $item",
                                fontSize = 11.sp,
                                color = Color(0xFFCBD5E1)
                            )
                        }
                    }
                }
            }

            // 5. Premium Driver Assignment Panel (highly premium logistics assignment card)
            val hasCourierInfo = !order.courierId.isNullOrBlank() || 
                                 !order.driverName.isNullOrBlank() || 
                                 !order.driverPhone.isNullOrBlank()
            
            // hasCourierInfo is true when any one of courierId, driverName or driverPhone is
            // non-blank, so a phone alone is enough; when all three are missing or blank the whole
            // panel, including the map button, is skipped.
            if (hasCourierInfo) {
                // The Elvis operator replaces only null, so a courierId that is non-null but blank
                // stays blank here rather than taking the placeholder; the same holds for
                // driverName and carrierName below.
                val courierId = order.courierId ?: "DVR-LUX"
                // A null name falls back to a generic localised label, so the panel header always
                // has a name line.
                val driverName = order.driverName ?: if (isAr) "كابتن التوصيل الفاخر" else "Luxury Courier Driver"
                // A null phone becomes an empty string, which hides the Call and WhatsApp buttons
                // through the isNotBlank check below.
                val driverPhone = order.driverPhone ?: ""
                // Uses carrierName or a fixed fleet label; unlike the expanded details it does not
                // consult carrier?.name.
                val shippingLine = order.carrierName ?: if (isAr) "أسطول نوفاريس VIP" else "NOVARIS VIP Fleet"

                // Modifier order matters: background and border are drawn first, then
                // padding(14.dp) insets the content inside the bordered box.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DarkCardInner, RoundedCornerShape(12.dp))
                        .border(1.dp, GlassBorderCyan, RoundedCornerShape(12.dp))
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Driver header: avatar, title and name, with the courier ID copy action
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Avatar and the two name lines; SpaceBetween on the parent places the
                        // courier ID chip at the far edge.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // 34dp circle filled with SkyCyanDeep and ringed with SkyCyanBright,
                            // holding a white car icon.
                            Box(
                                modifier = Modifier
                                    .size(34.dp)
                                    .background(SkyCyanDeep, CircleShape)
                                    .border(1.dp, SkyCyanBright, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.DirectionsCar,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = Color.White
                                )
                            }
                            Column {
                                // Fixed title; only the language changes, not the content.
                                Text(
                                    text = if (isAr) "موصّل الشحنة المعتمد 🚚" else "Assigned Courier Driver 🚚",
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = SkyCyanPrimary
                                )
                                // Shows the resolved driverName, which is the placeholder label
                                // when the order has none.
                                Text(
                                    text = driverName,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = Color.White
                                )
                            }
                        }

                        // Driver ID with copy action
                        Box(
                            modifier = Modifier
                                .background(ObsidianBg, RoundedCornerShape(6.dp))
                                .border(1.dp, GlassBorderCyan, RoundedCornerShape(6.dp))
                                .clickable {
                                    // Copies the resolved courierId, so the placeholder "DVR-LUX"
                                    // is what gets copied when the order's courierId was null.
                                    clipboardManager.setText(AnnotatedString(courierId))
                                    // Confirms the copy with a short Toast whose text follows
                                    // isAr; it needs the context captured during composition.
                                    Toast.makeText(
                                        context,
                                        if (isAr) "تم نسخ المعرف إلى الحافظة" else "Copied courier ID",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            // The chip's clickable sits before its padding in the modifier chain,
                            // so the whole padded chip, text and icon, is the touch target.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                // The "ID: " prefix is not localised and appears the same in both
                                // languages.
                                Text(
                                    text = "ID: $courierId",
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = SkyCyanBright
                                )
                                // Unlike the decorative icons, this one has a contentDescription,
                                // giving screen readers a label for the copy action.
                                Icon(
                                    imageVector = Icons.Default.ContentCopy,
                                    contentDescription = "Copy ID",
                                    modifier = Modifier.size(12.dp),
                                    tint = TextMuted
                                )
                            }
                        }
                    }

                    // Carrier detail
                    Text(
                        text = if (isAr) "الناقل: $shippingLine" else "Carrier: $shippingLine",
                        fontSize = 11.sp,
                        color = TextMuted
                    )

                    // Action buttons row: Call, WhatsApp and Track
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Call and WhatsApp exist only with a non-blank driverPhone; the map
                        // button outside this block always shows. With all three the row splits by
                        // weights 1 : 1 : 1.1, so the map button gets about 1.1/3.1 of the free
                        // width; alone it takes the whole row.
                        if (driverPhone.isNotBlank()) {
                            // Mobile call button
                            Button(
                                onClick = {
                                    val intent = Intent(Intent.ACTION_DIAL).apply {
                                        // ACTION_DIAL with a tel: URI opens the dialer with the
                                        // number pre-filled and leaves placing the call to the
                                        // user, so no call permission is required.
                                        data = Uri.parse("tel:$driverPhone")
                                    }
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        // No dialer is available on this device, so nothing is opened.
                                    }
                                },
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF10B981)
                                ),
                                contentPadding = PaddingValues(0.dp, 8.dp)
                            ) {
                                // Icon and label laid out side by side inside the button's content
                                // slot.
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Phone,
                                        contentDescription = null,
                                        modifier = Modifier.size(14.dp),
                                        tint = Color.White
                                    )
                                    Text(
                                        text = if (isAr) "اتصال" else "Call",
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color.White
                                    )
                                }
                            }

                            // WhatsApp message button
                            Button(
                                onClick = {
                                    val message = if (isAr) {
                                        "مرحباً $driverName، بخصوص الطلب ${order.id}"
                                    } else {
                                        "Hello $driverName, regarding order ${order.id}"
                                    }
                                    val phoneDigits = driverPhone.filter { it.isDigit() }
                                    val intent = Intent(Intent.ACTION_VIEW).apply {
                                        // The link takes the number as digits only, hence the
                                        // filter above: "+12 (345) 678" becomes "12345678".
                                        // Uri.encode percent-escapes the greeting so spaces,
                                        // commas and Arabic letters survive in the text parameter.
                                        // The message names order.id, not trackingNumber.
                                        data = Uri.parse("https://wa.me/$phoneDigits?text=${Uri.encode(message)}")
                                    }
                                    context.startActivity(intent)
                                },
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF25D366)
                                ),
                                contentPadding = PaddingValues(0.dp, 8.dp)
                            ) {
                                // Label only, with no icon, unlike the Call and map buttons.
                                Text(
                                    text = if (isAr) "واتساب" else "WhatsApp",
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color.White
                                )
                            }
                        }

                        // Map tracker button
                        Button(
                            onClick = { isExpanded = !isExpanded },
                            modifier = Modifier.weight(1.1f),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = SkyCyanPrimary.copy(alpha = 0.2f),
                                contentColor = SkyCyanBright
                            ),
                            border = BorderStroke(1.dp, GlassBorderCyan),
                            contentPadding = PaddingValues(0.dp, 8.dp)
                        ) {
                            // Its click flips isExpanded exactly like the View Details button, so
                            // pressing it shows or hides ExpandedOrderDetails.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Map,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = SkyCyanBright
                                )
                                // The label depends only on isAr and does not change with
                                // isExpanded, unlike the View Details button's text.
                                Text(
                                    text = if (isAr) "تتبع الرادار المباشر" else "Live Radar Map",
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = SkyCyanBright
                                )
                            }
                        }
                    }
                }
            }

            // 6. Total section line
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left side of the total row; SpaceBetween puts the toggle button at the opposite
                // edge.
                Column {
                    Text(
                        text = if (isAr) "إجمالي المبلغ" else "Total Amount",
                        fontSize = 11.sp,
                        color = TextMuted
                    )
                    // Using currency if provided else fallback
                    val currency = order.currency ?: "$"
                    // The currency falls back to "$" when null, followed by a space and
                    // totalAmount's string form; currency "EUR" with 25.5 gives "EUR 25.5", and no
                    // rounding or grouping is applied.
                    Text(
                        text = "$currency ${order.totalAmount}",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = SkyCyanBright
                    )
                }

                // Expand actions toggle button
                Button(
                    onClick = { isExpanded = !isExpanded },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isExpanded) Color(0xFF334155) else SkyCyanPrimary.copy(alpha = 0.18f),
                        contentColor = if (isExpanded) Color.White else SkyCyanBright
                    ),
                    border = BorderStroke(1.dp, if (isExpanded) Color(0xFF475569) else GlassBorderCyan),
                    contentPadding = PaddingValues(12.dp, 6.dp)
                ) {
                    // Collapsed, the button uses the cyan tint and reads View Details; expanded,
                    // it switches to a slate fill and border with white text and reads Hide
                    // Details.
                    Text(
                        text = if (isExpanded) {
                            if (isAr) "إخفاء التفاصيل ⬆️" else "Hide Details ⬆️"
                        } else {
                            if (isAr) "عرض التفاصيل ⬇️" else "View Details ⬇️"
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // 7. Expandable “View Details” body showing courier details, contact information, locations, etc.
            AnimatedVisibility(
                visible = isExpanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // Composed only while visible or while the exit animation runs; fade plus vertical
                // expand on entry and fade plus shrink on exit.
                ExpandedOrderDetails(isAr, order, clipboardManager, trackingNumber, context)
            }

        }
    }
}

/**
 * Builds the expanded body in four sections separated by thin dividers: sender and tracking info
 * with a copy icon, courier info, pickup and delivery addresses, and a financial breakdown. It
 * reads the order's fields directly instead of the fallbacks OrderCard computed, except
 * trackingNumber, which it receives so that the header and this panel show and copy the same
 * number. The clipboard manager and context are parameters because the copy click lambda cannot
 * read CompositionLocal values itself.
 */
@Composable
private fun ExpandedOrderDetails(
    isAr: Boolean,
    order: OrderResponse,
    clipboardManager: ClipboardManager,
    trackingNumber: String,
    context: Context
) {
    // padding(top) comes before background, so the 8dp gap lies outside the tinted box; the final
    // padding after border insets the content within it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(DarkCardInner, RoundedCornerShape(12.dp))
            .border(1.dp, GlassBorderCyan, RoundedCornerShape(12.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Panel heading; the sections below share its 12dp vertical spacing.
        Text(
            text = if (isAr) "📋 تفاصيل الشحنة الكاملة" else "📋 Full Shipment Details",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = SkyCyanPrimary
        )

        // 1. Sender & Tracking Info
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Section heading; the rows beneath it appear or disappear independently according to
            // the data present.
            Text(
                text = if (isAr) "👤 معلومات المرسل والتتبع" else "👤 Sender & Tracking Info",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = TextMuted
            )
            // Sender Info
            val senderName = order.sender?.name ?: ""
            // A null sender or a null name becomes an empty string, so the name row is drawn only
            // when a non-blank name exists.
            if (senderName.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isAr) "الاسم: " else "Name: ",
                        fontSize = 11.5.sp,
                        color = TextMuted
                    )
                    Text(
                        text = senderName,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White
                    )
                }
            }
            val senderPhone = order.sender?.phone ?: ""
            // Same rule as the name: the sender phone row appears only when the phone is
            // non-blank.
            if (senderPhone.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isAr) "هاتف المرسل: " else "Sender Phone: ",
                        fontSize = 11.5.sp,
                        color = TextMuted
                    )
                    // The sender phone is shown as coloured text only; no dial action is attached
                    // to it.
                    Text(
                        text = senderPhone,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium,
                        color = SkyCyanPrimary
                    )
                }
            }

            // Always drawn, since the fallback chain in OrderCard guarantees trackingNumber a
            // value.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = if (isAr) "رقم التتبع: " else "Tracking #: ",
                    fontSize = 11.5.sp,
                    color = TextMuted
                )
                Text(
                    text = trackingNumber,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Bold,
                    color = SkyCyanPrimary
                )
                // Only the 14dp icon is clickable, not the number text beside it.
                Icon(
                    imageVector = Icons.Default.ContentCopy,
                    contentDescription = "Copy",
                    modifier = Modifier
                        .size(14.dp)
                        .clickable {
                            // Copies the same tracking number shown in the card header, then
                            // confirms with a localised Toast.
                            clipboardManager.setText(AnnotatedString(trackingNumber))
                            Toast.makeText(context, if (isAr) "تم نسخ رقم التتبع" else "Tracking # Copied", Toast.LENGTH_SHORT).show()
                        },
                    tint = TextMuted
                )
            }
        }

        // Thin divider between sections, repeated between every pair below.
        HorizontalDivider(color = GlassBorderCyan, thickness = 0.5.dp)

        // 2. Courier Info
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Section heading for the carrier and driver rows.
            Text(
                text = if (isAr) "🚚 معلومات الكوريير" else "🚚 Courier Info",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = TextMuted
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (isAr) "الشركة: " else "Carrier: ",
                    fontSize = 11.5.sp,
                    color = TextMuted
                )
                // Tries carrierName, then carrier?.name, then "N/A"; with carrierName null and a
                // carrier object present, the object's name is shown. The courier panel above uses
                // a fleet label instead of carrier?.name.
                Text(
                    text = order.carrierName ?: order.carrier?.name ?: "N/A",
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }
            // No placeholder here: the driver phone row appears only when the order has a
            // non-blank driverPhone, shown as plain text.
            val driverPhone = order.driverPhone ?: ""
            if (driverPhone.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isAr) "هاتف السائق: " else "Driver Phone: ",
                        fontSize = 11.5.sp,
                        color = TextMuted
                    )
                    Text(
                        text = driverPhone,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF10B981)
                    )
                }
            }
        }

        HorizontalDivider(color = GlassBorderCyan, thickness = 0.5.dp)

        // 3. Shipping Route & Addresses
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(
                text = if (isAr) "📦 مسار الشحن والعناوين" else "📦 Shipping Route & Addresses",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = TextMuted
            )
            
            // Pickup Location
            val pickup = order.pickupAddressObj ?: order.senderAddress
            // pickup prefers pickupAddressObj and falls back to senderAddress; both are read
            // through the same street, city, country, phone and notes fields.
            if (pickup != null) {
                Column {
                    Text(
                        text = if (isAr) "📍 الاستلام من:" else "📍 Pickup Location:",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF10B981)
                    )
                    // Parts are joined as street, city, country, the reverse of the card header's
                    // city-first order, and the text wraps instead of being cut.
                    Text(
                        text = "${pickup.street}, ${pickup.city}, ${pickup.country}",
                        fontSize = 11.sp,
                        color = Color(0xFFCBD5E1),
                        lineHeight = 14.sp
                    )
                    // Optional pickup phone line, drawn only when non-blank.
                    if (!pickup.phone.isNullOrBlank()) {
                        Text(
                            text = if (isAr) "الهاتف: ${pickup.phone}" else "Phone: ${pickup.phone}",
                            fontSize = 11.sp,
                            color = TextMuted
                        )
                    }
                    // Pickup notes appear only when non-blank, in a distinct amber colour to stand
                    // apart from the address.
                    if (!pickup.notes.isNullOrBlank()) {
                        Text(
                            text = if (isAr) "ملاحظات: ${pickup.notes}" else "Notes: ${pickup.notes}",
                            fontSize = 11.sp,
                            color = Color(0xFFF59E0B),
                            lineHeight = 14.sp
                        )
                    }
                }
            }

            // Delivery Location
            val delivery = order.shippingAddress
            // delivery is the same shippingAddress the card header summarises, shown here in full
            // with phone and notes.
            if (delivery != null) {
                Column {
                    Text(
                        text = if (isAr) "🏁 التسليم إلى:" else "🏁 Delivery Location:",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = SkyCyanPrimary
                    )
                    Text(
                        text = "${delivery.street}, ${delivery.city}, ${delivery.country}",
                        fontSize = 11.sp,
                        color = Color(0xFFCBD5E1),
                        lineHeight = 14.sp
                    )
                    // Optional delivery phone line, drawn only when non-blank.
                    if (!delivery.phone.isNullOrBlank()) {
                        Text(
                            text = if (isAr) "الهاتف: ${delivery.phone}" else "Phone: ${delivery.phone}",
                            fontSize = 11.sp,
                            color = TextMuted
                        )
                    }
                    // Delivery notes get the same amber colour and blank check as pickup notes.
                    if (!delivery.notes.isNullOrBlank()) {
                        Text(
                            text = if (isAr) "ملاحظات: ${delivery.notes}" else "Notes: ${delivery.notes}",
                            fontSize = 11.sp,
                            color = Color(0xFFF59E0B),
                            lineHeight = 14.sp
                        )
                    }
                }
            }
            
            // Legacy Fallback (pickupAddress text)
            if (pickup == null && !order.pickupAddress.isNullOrBlank()) {
                // Reached only when neither structured pickup address exists, so at most one
                // pickup block is ever shown; it is laid out after the delivery block.
                Column {
                    Text(
                        text = if (isAr) "📍 نقطة الاستلام (نص):" else "📍 Pickup Location (Text):",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF10B981)
                    )
                    // Shows the raw pickupAddress text as given, with no splitting into street,
                    // city or country.
                    Text(
                        text = order.pickupAddress,
                        fontSize = 11.sp,
                        color = Color(0xFFCBD5E1),
                        lineHeight = 14.sp
                    )
                }
            }
        }

        // Divider before the money rows.
        HorizontalDivider(color = GlassBorderCyan, thickness = 0.5.dp)

        // 4. Financial Summary
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Section heading for the three cost rows.
            Text(
                text = if (isAr) "💰 الملخص المالي" else "💰 Financial Summary",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = TextMuted
            )
            
            // Each row puts its label and amount at opposite edges through SpaceBetween.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = if (isAr) "المجموع:" else "Subtotal:",
                    fontSize = 11.5.sp,
                    color = Color(0xFFCBD5E1)
                )
                // Amounts use the "$" currency fallback and 0.0 for a missing value, so an order
                // without subtotal prints "$ 0.0". The three rows are not summed here; the card's
                // total comes from totalAmount.
                Text(
                    text = "${order.currency ?: "$"} ${order.subtotal ?: 0.0}",
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = if (isAr) "تكلفة الشحن:" else "Shipping Cost:",
                    fontSize = 11.5.sp,
                    color = Color(0xFFCBD5E1)
                )
                // Same pattern for shipping cost: currency or "$", then shippingCost or 0.0.
                Text(
                    text = "${order.currency ?: "$"} ${order.shippingCost ?: 0.0}",
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = if (isAr) "الضريبة:" else "Tax:",
                    fontSize = 11.5.sp,
                    color = Color(0xFFCBD5E1)
                )
                // Same pattern for tax: currency or "$", then tax or 0.0.
                Text(
                    text = "${order.currency ?: "$"} ${order.tax ?: 0.0}",
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
            }
        }
    }
}

/*
 * Renders the expanded body of an order card in three stacked sections: a tappable row that copies
 * the tracking number, a live-map header above OrderLiveMapView, and a five-step delivery
 * timeline. The constructor values are fixed per instance, and invoke reads them on each
 * recomposition without keeping any state of its own. isAr picks between an Arabic and an English
 * literal for every visible string. The timeline's highlighting comes from order.status, which is
 * mapped to a step number from 1 to 5 and compared against each step's number.
 */
package com.peldatix.app.presentation.order

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ElectricMoped
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.model.OrderResponse

    /**
     * Carries everything invoke needs. trackingNumber is passed separately from order, so the
     * displayed label and the copied text both come from this value, not from any field of order.
     */
    internal class OrderCardAnimatedContent(
        private val isAr: Boolean,
        private val order: OrderResponse,
        private val clipboardManager: ClipboardManager,
        private val trackingNumber: String,
        private val context: Context,
    ) {
        /**
         * The operator lets an instance be called like a composable function. The whole layout,
         * including the step list and the active index, is rebuilt from the constructor values
         * each time this runs.
         */
        @Composable operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(DarkCardInner, RoundedCornerShape(12.dp))
                            .border(1.dp, GlassBorderCyan, RoundedCornerShape(12.dp))
                            .padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 1. Tracking Number readable with copy button action
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(ObsidianBg, RoundedCornerShape(8.dp))
                                .border(1.dp, GlassBorderCyan.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
                                .clickable {
                                    // The clickable modifier is on the outer row, so a tap
                                    // anywhere on it copies the number, not only a tap on the copy
                                    // icon. The plain string is wrapped in AnnotatedString because
                                    // that is what setText takes.
                                    clipboardManager.setText(AnnotatedString(trackingNumber))
                                    // Confirms the copy with a short toast in the current
                                    // language, using the Context supplied at construction.
                                    android.widget.Toast.makeText(context, if (isAr) "تم نسخ رقم التتبع" else "Tracking Number Copied", android.widget.Toast.LENGTH_SHORT).show()
                                }
                                .padding(horizontal = 10.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Groups the icon and label so the parent's SpaceBetween pushes the
                            // copy icon to the far end of the row.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // contentDescription is null because the label beside it already
                                // states what the row holds.
                                Icon(Icons.Default.QrCode, contentDescription = null, modifier = Modifier.size(18.dp), tint = SkyCyanBright)
                                Text(
                                    text = if (isAr) "رقم التتبع: $trackingNumber" else "Tracking Number: $trackingNumber",
                                    color = Color.White,
                                    fontSize = 11.5.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                            // This icon has no click handler of its own; taps on it reach the
                            // parent row's clickable, which performs the copy.
                            Icon(Icons.Default.ContentCopy, contentDescription = "Copy", modifier = Modifier.size(15.dp), tint = TextMuted)
                        }
        
                        // 2. Live map view
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
                            // Spreads the section title to the left edge and the caption to the
                            // right edge of a full-width row.
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = if (isAr) "📡 خريطة الرادار المباشر وتتبع الكابتن:" else "📡 Live Radar & Courier Tracking:",
                                    color = SkyCyanBright,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Muted caption; it only labels the section and does not depend on
                                // the order.
                                Text(
                                    text = if (isAr) "خريطة ليلية متصلة" else "Dark Matter GPS",
                                    color = TextMuted,
                                    fontSize = 10.sp
                                )
                            }
                            // Receives the whole order plus the language flag; how it places the
                            // courier is decided inside that composable.
                            com.peldatix.app.presentation.order.OrderLiveMapView(order, isAr)
                        }
        
                        // 3. Beautiful Step-by-Step Vertical Timeline
                        val steps = listOf(
                            TimelineStep(1, if (isAr) "تأكيد الطلب الفاخر" else "Order Confirmed", if (isAr) "تم اعتماد طلبك وجاري مراجعته" else "Order verified by concierge", Icons.Default.CheckCircle),
                            TimelineStep(2, if (isAr) "التجهيز والتغليف الملكي" else "Luxury Prep & Packaging", if (isAr) "تغليف هدايا فاخر وفحص الجودة" else "Inspected & luxury gift-wrapped", Icons.Default.Inventory2),
                            TimelineStep(3, if (isAr) "التسليم للناقل الدولي/المحلي" else "Dispatched to Carrier", if (isAr) "شحن سريع ومؤمن مع SMSA / DHL" else "Express insured shipping assigned", Icons.Default.LocalShipping),
                            TimelineStep(4, if (isAr) "في الطريق مع المندوب" else "Out for Delivery", if (isAr) "المندوب يقترب من موقعك للتسليم" else "Courier is heading to your address", Icons.Default.ElectricMoped),
                            TimelineStep(5, if (isAr) "تم التسليم بنجاح 👑" else "Delivered Successfully 👑", if (isAr) "استلمت طلبك، نتمنى لك تجربة ممتعة" else "Delivered to recipient", Icons.Default.TaskAlt)
                        )
        
                        // Determine the current step index (1 to 5)
                        val activeStepIndex = when (order.status.uppercase()) {
                            "PENDING", "CREATED" -> 1
                            "PAID", "PROCESSING" -> 2
                            "SHIPPED", "DISPATCHED" -> 3
                            "OUT_FOR_DELIVERY", "IN_TRANSIT" -> 4
                            "DELIVERED", "COMPLETED" -> 5
                            else -> 2 // Default fallback
                        }
        
                        // Section title drawn between the map and the step rows; it is not part of
                        // the per-step loop below.
                        Text(
                            text = if (isAr) "مسار الشحن والتوصيل الفاخر:" else "Luxury Shipping Timeline:",
                            color = SkyCyanPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
        
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                            // activeStepIndex comes from order.status after uppercase(), so
                            // "shipped" and "SHIPPED" both give 3. Any status not listed, such as
                            // an empty string or "CANCELLED", falls back to 2. Steps are drawn in
                            // list order, which matches stepNumber 1 to 5.
                            steps.forEach { step ->
                                val isCompleted = step.stepNumber <= activeStepIndex
                                // A step counts as completed when its number is at or below the
                                // active index, so the current step is also completed. For
                                // example, "IN_TRANSIT" gives 4: steps 1 to 4 are completed, step
                                // 4 is also current, and step 5 is neither.
                                val isCurrent = step.stepNumber == activeStepIndex
        
                                // Top alignment keeps the bullet level with the title even though
                                // the text column is taller than the 28dp bullet.
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Step icon bullet
                                    Box(
                                        modifier = Modifier
                                            .size(28.dp)
                                            .clip(CircleShape)
                                            .background(if (isCurrent) SkyCyanBright else if (isCompleted) Color(0xFF10B981) else Color(0xFF334155)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Only the current step changes its icon tint; completed
                                        // and pending steps both use white, so they differ only by
                                        // the bullet background.
                                        Icon(
                                            imageVector = step.icon,
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp),
                                            tint = if (isCurrent) Color(0xFF070B14) else Color.White
                                        )
                                    }
        
                                    // The bullet's background checks isCurrent before isCompleted,
                                    // so the current step gets its own color even though it is
                                    // also completed.
                                    Column {
                                        // The title's color and weight depend only on isCompleted.
                                        // The current step's text therefore looks the same as
                                        // earlier finished steps, and only its bullet sets it
                                        // apart.
                                        Text(
                                            text = step.title,
                                            color = if (isCompleted) Color.White else Color(0xFF64748B),
                                            fontSize = 12.5.sp,
                                            fontWeight = if (isCompleted) FontWeight.Bold else FontWeight.Normal
                                        )
                                        // The description follows the same completed-or-not rule
                                        // as the title. Pending steps get a separate hex color
                                        // that mutes them relative to completed ones.
                                        Text(
                                            text = step.description,
                                            color = if (isCompleted) TextMuted else Color(0xFF475569),
                                            fontSize = 10.5.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
    }

package com.peldatix.app.presentation.order

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val SkyCyanPrimary       = Color(0xFF38BDF8)   // Soft Sky Cyan
val SkyCyanBright        = Color(0xFF00E5FF)   // Bright Cyan
private val SkyCyanDeep  = Color(0xFF0284C7)   // Deep Sky Blue
val TextMuted            = Color(0xFF94A3B8)

@Composable
fun OrderStatusBadge(status: String, isAr: Boolean) {
    // uppercase() is locale-invariant in Kotlin, so status matching ignores case the same way
    // under every device locale.
    val normalised = status.uppercase()
    // Several status names share one badge. Any unmatched status falls back to a slate badge
    // showing the uppercased raw value, untranslated even when isAr is true.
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

private fun formatDate(dateString: String?): String {
    // This fallback text is English in both languages.
    if (dateString.isNullOrEmpty()) return "Unknown Date"
    return try {
        // Convert ISO strings (yyyy-MM-dd'T'HH:mm:ss) to a readable format (MMM dd, yyyy)
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // parse() reads only the leading pattern, so trailing fractional seconds or a zone suffix
        // are ignored. The time is taken in the device's default zone. A mismatch throws and is
        // caught below.
        val dateObj: Date = inputFormat.parse(dateString) ?: return dateString.take(10)
        // Month names follow the device locale, not isAr.
        val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        outputFormat.format(dateObj)
    } catch (e: Exception) {
        // The first 10 characters are the yyyy-MM-dd part of an ISO string.
        dateString.take(10)
    }
}

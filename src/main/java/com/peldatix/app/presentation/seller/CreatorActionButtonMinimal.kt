package com.peldatix.app.presentation.seller

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/** A round icon with its title under it; the primary one is filled with its accent colour. */
@Composable
fun CreatorActionButtonMinimal(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit,
    isPrimary: Boolean,
    accentColor: Color = TextBlack
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Box(
            modifier = Modifier.size(52.dp).clip(CircleShape).background(if (isPrimary) accentColor else SkyFrost),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, title, tint = if (isPrimary) Color.White else accentColor)
        }
        Text(title, color = TextBlack, fontSize = 11.sp)
    }
}

/** An amount with two decimals and its currency code, e.g. "SAR 1,250.00". */
fun formatCurrency(amount: Double, currency: String): String =
    "$currency ${String.format(Locale.US, "%,.2f", amount)}"

/** An icon whose description is its name, as the leading/trailing icon of a field. */
@Composable
fun AutoMirroredIcon(name: String, icon: ImageVector, modifier: Modifier = Modifier, tint: Color = TextMuted) {
    Icon(icon, contentDescription = name, modifier = modifier, tint = tint)
}

/** The markets chip of the home header: flag and country code of the store. */
internal class SellerHomeTabSurfaceContent(private val profile: SellerProfileState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(profile.primaryCountryEmoji.ifBlank { "🌍" }, fontSize = 14.sp)
            Text(profile.primaryCountryCode, color = TextBlack, fontSize = 12.sp)
            if (profile.additionalMarkets.isNotEmpty()) Icon(Icons.Default.Public, null, Modifier.size(14.dp), tint = TextMuted)
        }
    }
}

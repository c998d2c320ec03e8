/*
 * Shows the store slug as a bold SkyPrimary handle with an @ prefix, so the slug "mystore" reads
 * "@mystore".
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SellerStoreSlugLabel(
    canonicalPublicSlug: String
) {
// The slug is inserted as given, so a blank slug renders as just "@".
Text(
text = "@$canonicalPublicSlug",
modifier = Modifier
.padding(
horizontal = 6.dp,
vertical = 2.dp
),
color = SkyPrimary,
fontSize = 11.sp,
fontWeight = FontWeight.Bold
)
}

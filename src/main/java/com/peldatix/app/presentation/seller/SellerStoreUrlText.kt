/*
 * Displays the public store URL as given, in semibold 12 sp SkyPrimary text padded 10 dp on all
 * sides.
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
internal fun SellerStoreUrlText(
    canonicalPublicUrl: String
) {
// The URL is not shortened, so a long URL wraps under Text's default soft wrap.
Text(
text = canonicalPublicUrl,
modifier = Modifier.padding(
10.dp
),
color = SkyPrimary,
fontSize = 12.sp,
fontWeight = FontWeight.SemiBold
)
}

/*
 * Shows a follower's tier label as small bold padded text, coloured by whether the tier starts
 * with VIP.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SellerFollowerTierLabel(private val follower: SellerFollowerItem) {
    @Composable operator fun invoke() {
                                        // The colour test is a case-sensitive prefix match on
                                        // tier, so VIP_GOLD gets WarningAmber while vip or
                                        // GOLD_VIP gets SkyDark; the shown text is always
                                        // tierLabelAr, whatever the tier.
                                        Text(
                                            text = follower.tierLabelAr,
                                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                            color = if (follower.tier.startsWith("VIP")) WarningAmber else SkyDark, fontSize = 10.sp, fontWeight = FontWeight.Bold
                                        )
    }
}

/*
 * Draws the header row of the seller home tab from a SellerProfileState: a placeholder avatar, the
 * store name and id, and two tappable controls whose taps go straight to the callbacks given at
 * construction. The class is itself the composable lambda a lazy list item takes, so the list
 * calls invoke with its item scope and the row reads profile only while composing. No state is
 * kept, so showing a different profile needs a new instance.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Header item of the seller home tab: avatar, store name with verification badge, and action buttons.
class SellerHomeTabItemContent(
    private val profile: SellerProfileState,
    private val onOpenMarketsSettings: () -> Unit,
    private val onOpenNotificationsClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The class is a LazyItemScope function type; the lazy item calls it (handed on as the item's
     * content, its composable form of invoke would be missing).
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // SpaceBetween works with the weighted middle column. That column takes all the width left
        // after the avatar and the action group, so the actions stay at the right edge and a long
        // name shrinks instead of pushing them out.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(CardBorderLight),
                contentAlignment = Alignment.Center
            ) {
                // With a null content description the avatar is decorative for accessibility. It
                // is always the generic person icon, never an image of the seller.
                Icon(Icons.Default.Person, null, tint = TextMuted)
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Falls back to sellerName when storeName is empty or only whitespace, so a
                    // storeName of "  " shows sellerName. The text is kept to one ellipsized line
                    // within the column's bounded width.
                    Text(
                        text = profile.storeName.ifBlank { profile.sellerName },
                        color = TextBlack,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The badge is composed only when isVerified is true, so unverified sellers
                    // get no reserved space.
                    if (profile.isVerified) {
                        Icon(
                            Icons.Default.Verified,
                            "Verified",
                            tint = TextBlack,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
                // sellerId is shown raw. Unlike the name, it sets no ellipsis, so an overlong id
                // is clipped by the default overflow.
                Text(text = profile.sellerId, color = TextMuted, fontSize = 11.sp, maxLines = 1)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The pill's content comes from a SellerHomeTabSurfaceContent built from the same
                // profile and invoked at once here. A tap anywhere on the pill calls
                // onOpenMarketsSettings.
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = CardWhite,
                    border = BorderStroke(1.dp, CardBorderLight),
                    modifier = Modifier.clickable { onOpenMarketsSettings() },
                    content = { SellerHomeTabSurfaceContent(profile)() }
                )

                // Because clip comes before clickable, the 36dp circle is both the tap area and
                // the ripple's shape.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable { onOpenNotificationsClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.NotificationsNone, "Notifications", tint = TextBlack)
                }
            }
        }
    }
}

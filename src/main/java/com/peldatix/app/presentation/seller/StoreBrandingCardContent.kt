/*
 * Renders a seller's public-store card. The card has a header with a link icon, a title and a slug
 * badge. Below it sits the full public URL in a bordered box, then a row of three action buttons.
 * The class takes all of its inputs up front, and its composable invoke() only reads them; the one
 * value kept across recompositions is the remembered preview action. Clicks pass the URL, slug,
 * context, profile and toast state to separate action helpers.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the card's inputs as read-only properties. The only mutable one is toastMessage, which the
 * caller owns and which is handed to the copy action.
 */
internal class StoreBrandingCardContent(
    private val isRtl: Boolean,
    private val canonicalPublicSlug: String,
    private val canonicalPublicUrl: String,
    private val onPreviewStoreClick: (String) -> Unit,
    private val context: Context,
    private val profile: SellerProfileState,
    private val toastMessage: MutableState<String?>
) {
    /**
     * Marked as an operator so a caller can render the card by calling the instance directly, as
     * in StoreBrandingCardContent(...)().
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the icon-and-title group to the start edge and the slug badge to
            // the end edge of the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Icon(Icons.Default.Link, contentDescription = null, tint = SkyPrimary, modifier = Modifier.size(18.dp))
                    // isRtl only chooses which string is shown here; this block does not change
                    // the layout direction.
                    Text(
                        text = if (isRtl) "رابط المتجر العام المعتمد" else "Public Store URL",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }
                // The badge background is the primary color at 15% alpha, so the slug sits on a
                // light tinted chip.
                Surface(color = SkyPrimary.copy(alpha = 0.15f), shape = RoundedCornerShape(6.dp)) {
                    SellerStoreSlugLabel(canonicalPublicSlug)
                }
            }

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = CardWhite,
                border = BorderStroke(1.dp, CardBorderLight)
            ) {
                SellerStoreUrlText(canonicalPublicUrl)
            }

            // Top alignment keeps the three buttons level at their top edges even when one label
            // wraps onto more lines than the others.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only this button has weight(1f), so the two outlined buttons are measured at
                // their content width first and this one fills the remaining width. Each click
                // builds a new ShareStoreAction from the current inputs and invokes it at once, so
                // nothing is kept between clicks.
                Button(
                    onClick = {
                        ShareStoreAction(
                            isRtl = isRtl,
                            context = context,
                            profile = profile,
                            canonicalPublicUrl = canonicalPublicUrl
                        )()
                    },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp)
                ) {
                    PreviewButtonContent(isRtl = isRtl)
                }
                // Receives the caller's toastMessage state together with the URL and isRtl.
                OutlinedButton(
                    onClick = {
                        CopyPublicUrl(
                            context = context,
                            canonicalPublicUrl = canonicalPublicUrl,
                            isRtl = isRtl,
                            toastMessage = toastMessage
                        )
                    },
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, SkyPrimary),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp)
                ) {
                    CopyButtonContent(isRtl = isRtl)
                }

                // Keyed on the callback and the slug, so the same action object is reused across
                // recompositions and rebuilt only when either key changes. Because it is passed
                // directly as onClick, it must be callable with no arguments.
                val openStoreAction = remember(onPreviewStoreClick, canonicalPublicSlug) {
                    PreviewStoreAction(onPreviewStoreClick, canonicalPublicSlug)
                }
                // The border uses a fixed color literal instead of SkyPrimary, which sets this
                // button apart from the copy button.
                OutlinedButton(
                    onClick = openStoreAction,
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, Color(0xFF0D9488)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp)
                ) {
                    ManageLabel(isRtl = isRtl)
                }
            }
        }
    }
}

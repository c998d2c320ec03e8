/*
 * Draws one full-width rounded card inside a lazy list item and fills it by passing every
 * constructor value on to StoreBrandingCardContent. The class keeps no state of its own.
 * toastMessage is a MutableState handed through by reference, so writes made inside the content
 * reach whoever holds it.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SellerStoreBrandingCardItem(
    private val isRtl: Boolean,
    private val canonicalPublicSlug: String,
    private val canonicalPublicUrl: String,
    private val onPreviewStoreClick: (String) -> Unit,
    private val context: Context,
    private val profile: SellerProfileState,
    private val toastMessage: MutableState<String?>,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
                    // The fill is SkyFrost at 60% alpha, and the 1 dp border is SkyPrimary at 35%
                    // alpha.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(SkyFrost.copy(alpha = 0.60f)),
                        border = BorderStroke(1.dp, SkyPrimary.copy(alpha = 0.35f)),
                    ) {
                        // The content object is built and invoked in one expression, so a new
                        // instance is created on every recomposition of this card.
                        StoreBrandingCardContent(
                            isRtl = isRtl,
                            canonicalPublicSlug = canonicalPublicSlug,
                            canonicalPublicUrl = canonicalPublicUrl,
                            onPreviewStoreClick = onPreviewStoreClick,
                            context = context,
                            profile = profile,
                            toastMessage = toastMessage,
                        )()
                    }
    }
}

/*
 * Wraps the store branding fields in a full-width card with rounded corners and a light border,
 * for use as one item of a lazy list. It passes all five text state holders straight through to
 * BrandingCardContent. Because it passes the holders and not their values, any write the content
 * makes lands in the caller's own state.
 */
package com.peldatix.app.presentation.seller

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

/**
 * The LazyItemScope receiver lets this be called only inside a lazy list item block; the body does
 * not otherwise use it.
 */
@Composable
fun LazyItemScope.BrandingCardItem(
    isRtl: Boolean,
    storeNameInput: MutableState<String>,
    businessNameArInput: MutableState<String>,
    bioInput: MutableState<String>,
    locationInput: MutableState<String>,
    websiteUrlInput: MutableState<String>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CardWhite),
        border = BorderStroke(1.dp, CardBorderLight)
    ) {
        // The card adds only styling; the layout and editing of the fields belong entirely to
        // BrandingCardContent.
        BrandingCardContent(
            isRtl = isRtl,
            storeNameInput = storeNameInput,
            businessNameArInput = businessNameArInput,
            bioInput = bioInput,
            locationInput = locationInput,
            websiteUrlInput = websiteUrlInput
        )
    }
}

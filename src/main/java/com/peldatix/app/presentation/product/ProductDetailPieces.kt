/*
 * Holds the small composables and click handlers that the product screen's sections call: a rating
 * row, a recommended card, the add-to-cart and buy-now labels, two review click handlers, a colour
 * swatch parser and the support inquiry text. The handlers are classes implementing () -> Unit, so
 * a caller can pass one straight as an onClick. Every state a handler changes comes in through its
 * constructor.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.peldatix.app.core.utils.ImageUtils
import com.peldatix.app.domain.model.Product
import com.peldatix.app.domain.model.ProductDetail
import com.peldatix.app.domain.model.localizedName

// Small pieces the product screen's sections call.

/** One row of the rating breakdown: star count, bar and percentage (fraction is 0..1). */
@Composable
internal fun StarProgressBar(stars: Int, fraction: Float) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("$stars★", fontSize = 11.sp, color = Color(0xFF111111))
        // A fraction of 0.4 fills 40% of the bar. weight(1f) gives the bar all the width the two
        // texts leave.
        LinearProgressIndicator(progress = { fraction }, modifier = Modifier.weight(1f), color = Color(0xFFFFB800), trackColor = Color(0xFFEAEAEA))
        // toInt truncates, so 2 of 3 reviews (0.666…) shows 66%. The five rows may therefore not
        // add up to 100.
        Text("${(fraction * 100).toInt()}%", fontSize = 10.sp, color = Color.Gray)
    }
}

/**
 * A 140dp-wide card with a square cropped image and a one-line name. The price line is left out
 * when price is null. In Arabic the symbol follows the number: 12.5 shows as "12.50 د.إ" instead
 * of "AED 12.50".
 */
@Composable
internal fun RecommendedProductCard(product: Product, isAr: Boolean, onClick: () -> Unit) {
    Column(modifier = Modifier.width(140.dp).clickable(onClick = onClick), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AsyncImage(
            model = ImageUtils.formatImageUrl(product.primaryImageUrl),
            contentDescription = product.localizedName,
            modifier = Modifier.size(140.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Text(product.localizedName, maxLines = 1, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        product.price?.let { Text(if (isAr) "%.2f د.إ".format(it) else "AED %.2f".format(it), fontSize = 12.sp, color = Color(0xFFFE2C55)) }
    }
}

@Composable
internal fun AddToCartLabel(isOutOfStock: Boolean, isAr: Boolean, uiState: ProductDetailUiState) {
    // While a cart request is running, the spinner replaces the text whatever the stock state.
    if (uiState.isAddingToCart) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        Text(
            text = if (isOutOfStock) (if (isAr) "نفدت الكمية" else "Out of Stock") else (if (isAr) "أضف للسلة" else "Add to Cart"),
            fontWeight = FontWeight.Bold, fontSize = 13.sp
        )
    }
}

@Composable
internal fun BuyNowLabel(isOutOfStock: Boolean, isAr: Boolean) {
    Text(
        text = if (isOutOfStock) (if (isAr) "غير متوفر" else "Unavailable") else (if (isAr) "اشترِ الآن" else "Buy Now"),
        fontWeight = FontWeight.Bold, fontSize = 13.sp
    )
}

/** "Write review": guests are sent to sign in, others get the review dialog. */
internal class ProductDetailReviewClick(
    private val viewModel: ProductDetailViewModel,
    private val context: Context,
    private val isAr: Boolean,
    private val onNavigateToLogin: () -> Unit,
    private val showReviewDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The guest check is asked on every click, not fixed when the handler is built.
        if (viewModel.isGuestUser()) {
            Toast.makeText(context, if (isAr) "يرجى تسجيل الدخول لكتابة تقييم" else "Please login to write a review!", Toast.LENGTH_SHORT).show()
            onNavigateToLogin()
        } else {
            showReviewDialog.value = true
        }
    }
}

/** "Post review": sends the rating and comment; the dialog closes once the review is posted. */
internal class ProductDetailReviewButtonClick(
    private val userRating: MutableState<Int>,
    private val userComment: MutableState<String>,
    private val reviewSubmitting: MutableState<Boolean>,
    private val viewModel: ProductDetailViewModel,
    private val reviewError: MutableState<String?>,
    private val isAr: Boolean,
    private val showReviewDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Before the call, submitting is set and the last error is cleared. Both callbacks set
        // submitting back to false.
        reviewSubmitting.value = true
        reviewError.value = null
        // The comment is trimmed and the rating is sent as it is. On failure the comment and
        // dialog stay open for a retry. The Arabic message wraps the failure text, while the
        // English one shows the text alone.
        viewModel.submitReview(
            rating = userRating.value,
            comment = userComment.value.trim(),
            onSuccess = {
                reviewSubmitting.value = false
                userComment.value = ""
                showReviewDialog.value = false
            },
            onFailure = { message ->
                reviewSubmitting.value = false
                reviewError.value = if (isAr) "تعذر نشر التقييم: $message" else message
            }
        )
    }
}

/** Fill of a colour attribute's swatch: the value read as a colour name or hex code, else grey. */
internal fun attributePreviewColor(value: String): Color =
    try {
        // " red " trims to "red" and parses. parseColor also accepts #RRGGBB and #AARRGGBB.
        // Anything else, such as "navy blue", throws IllegalArgumentException and falls back to
        // light grey.
        Color(android.graphics.Color.parseColor(value.trim().lowercase()))
    } catch (e: IllegalArgumentException) {
        Color.LightGray
    }

/** The inquiry text support receives for a product, with the shopper's selection appended. */
internal fun formatTradingSupportLabel(product: ProductDetail, context: String, isAr: Boolean): String =
    if (isAr) "استفسار عن المنتج: ${product.localizedName} (#${product.id})\n$context"
    else "Product inquiry: ${product.localizedName} (#${product.id})\n$context"

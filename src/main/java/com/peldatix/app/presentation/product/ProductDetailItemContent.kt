/*
 * Draws the review section of a product detail list item: a header with a write-review button, a
 * modal dialog for writing a review, and a card with the average rating, a star row, the review
 * count and one bar per star level. The dialog's state lives in five remembered MutableState
 * values local to this composable. ProductDetailReviewClick receives the dialog-visibility state.
 * ProductDetailReviewButtonClick receives all five states, so it can update rating, comment,
 * progress, error and visibility. The summary figures arrive as parameters and are shown as given;
 * this code reads nothing from the view model for them.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * Runs inside a lazy list item. totalCount, averageRating and the five pct values only feed the
 * summary card. viewModel, context and onNavigateToLogin are only passed on to the two
 * click-handler factories.
 */
@Composable
internal fun LazyItemScope.ReviewSummaryCard(
    isAr: Boolean,
    viewModel: ProductDetailViewModel,
    context: Context,
    onNavigateToLogin: () -> Unit,
    totalCount: Long,
    averageRating: Double,
    pct5: Float,
    pct4: Float,
    pct3: Float,
    pct2: Float,
    pct1: Float
) {
    // These states use remember, not rememberSaveable. They reset whenever this item leaves the
    // composition, for example when it scrolls far enough out of the lazy list.
    val showReviewDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Starts at 5, so all five stars are lit the first time the dialog opens.
    val userRating: MutableState<Int> = remember { mutableStateOf(5) }
    val userComment: MutableState<String> = remember { mutableStateOf("") }
    val reviewSubmitting: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Null means no error. A non-null message marks the comment field as an error and shows the
    // text below it.
    val reviewError: MutableState<String?> = remember { mutableStateOf(null) }

    Column(verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier.fillMaxWidth()) {
        // Header row: Title & Write Review Button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title column all the width the button does not need. Long
            // titles therefore wrap instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    if (isAr) "تقييمات وآراء العملاء" else "Customer Reviews & Ratings",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = Color(0xFF111111)
                )
                Text(
                    if (isAr) "آراء وتجارب المشترين المؤكدة للمنتج" else "Verified buyer experiences and ratings",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray
                )
            }
            // ProductDetailReviewClick is called on each recomposition to build the handler. It
            // gets the dialog flag, so deciding whether to open the dialog is left to that
            // factory.
            Button(
                onClick = ProductDetailReviewClick(viewModel, context, isAr, onNavigateToLogin, showReviewDialog),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 12.dp,
                    vertical = 6.dp)
            ) {
                Text(
                    text = if (isAr) "اكتب تقييماً (قريباً)" else "Write Review (Soon)",
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                )
            }
        }

        // Review Dialog
        if (showReviewDialog.value) {
            // The dismiss lambda is remembered so the same instance is reused across
            // recompositions. Dismissing only hides the dialog. The rating and comment states live
            // outside it, so reopening shows the previous input.
            Dialog(onDismissRequest = remember { { showReviewDialog.value = false } }) {
                Column(
                    modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(16.dp)).padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = if (isAr) "اكتب تقييمك" else "Write Your Review",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = Color(0xFF111111)
                    )

                    // Star Rating Selector
                    Row {
                        // Stars are numbered 1 to 5. Tapping star i sets the rating to i, and a
                        // star is lit when its number is at most the rating. For example, a rating
                        // of 3 lights stars 1–3 amber and leaves 4–5 gray.
                        for (i in 1..5) {
                            Text(
                                text = "★",
                                color = if (i <= userRating.value) Color(0xFFFFB300) else Color.LightGray,
                                fontSize = 32.sp,
                                modifier = Modifier.clickable { userRating.value = i }.padding(4.dp)
                            )
                        }
                    }

                    // The field stays editable during submission. Only the post button is
                    // disabled.
                    OutlinedTextField(
                        value = userComment.value,
                        onValueChange = { userComment.value = it },
                        label = { Text(if (isAr) "تعليقك (اختياري)" else "Your Comment (Optional)") },
                        modifier = Modifier.fillMaxWidth().height(120.dp),
                        isError = reviewError.value != null
                    )

                    // This message appears only while reviewError holds a value. Clearing it is
                    // left to the submit handler.
                    reviewError.value?.let {
                        Text(it, color = Color.Red, style = MaterialTheme.typography.bodySmall)
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                        // Cancel hides the dialog without resetting the rating, the comment or the
                        // error.
                        OutlinedButton(
                            onClick = { showReviewDialog.value = false },
                            modifier = Modifier.weight(1f)
                        ) { Text(if (isAr) "إلغاء" else "Cancel") }

                        // The post button is disabled while reviewSubmitting is true, so taps
                        // during a submission have no effect. The handler receives every dialog
                        // state it may need to change.
                        Button(
                            onClick = ProductDetailReviewButtonClick(userRating, userComment, reviewSubmitting, viewModel, reviewError, isAr, showReviewDialog),
                            modifier = Modifier.weight(1f),
                            enabled = !reviewSubmitting.value
                        ) {
                            // While a submission runs, a small spinner replaces the label, so the
                            // button keeps its size.
                            if (reviewSubmitting.value) {
                                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                            } else {
                                Text(if (isAr) "نشر تقييم" else "Post Review")
                            }
                        }
                    }
                }
            }
        }

        // Card Panel
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(Color(0xFFFBFBFB), RoundedCornerShape(16.dp))
                .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(16.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left column: Big rating
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // With zero reviews the text is fixed at "0.0", whatever averageRating holds.
                // Otherwise the average is shown to one decimal, so 4.26 becomes "4.3".
                // String.format uses the default locale, so digits and the decimal mark follow the
                // device's locale.
                val giantText = if (totalCount > 0) "%.1f".format(averageRating) else "0.0"
                Text(
                    text = giantText,
                    color = Color(0xFF111111),
                    fontSize = 48.sp,
                    fontWeight = FontWeight.Black
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Math.round rounds half up and returns a Long, so 3.5 gives 4 and 3.49 gives
                    // 3. Unlike the number above, this value is not guarded by totalCount. A NaN
                    // average rounds to 0.
                    val rounded = Math.round(averageRating).toInt()
                    // Star positions run from 0 to 4, and a star is lit when its position is below
                    // the rounded value. For example, a rounded value of 4 lights the first four
                    // stars.
                    for (s in 0 until 5) {
                        Text(
                            text = "★",
                            color = if (s < rounded) Color(0xFFFFB800) else Color.LightGray,
                            fontSize = 16.sp
                        )
                    }
                }
                // The count is inserted as a raw Long in both languages.
                Text(
                    text = if (isAr) "بناءً على $totalCount تقييم" else "Based on $totalCount reviews",
                    color = Color.Gray,
                    fontSize = 10.sp
                )
            }

            // Vert divider
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(70.dp)
                    .background(Color(0xFFE5E5E5))
            )

            // Right side progress bars
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Bars are listed from five stars down to one. Each percentage is passed to
                // StarProgressBar unchanged, with no scaling or clamping here.
                StarProgressBar(5, pct5)
                StarProgressBar(4, pct4)
                StarProgressBar(3, pct3)
                StarProgressBar(2, pct2)
                StarProgressBar(1, pct1)
            }
        }
    }
}

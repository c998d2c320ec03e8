/*
 * Renders the upload studio's title block: a fixed bold heading over a smaller progress line that
 * names the current step out of six. Both texts switch between Arabic and English by isRtl. The
 * step comes from a shared MutableIntState, so changing it elsewhere updates this title.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal data class VendorProductUploadTitle(
    private val isRtl: Boolean,
    private val currentStep: MutableIntState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading intValue during composition ties this composable to the state, so each step
        // change recomposes it.
        val step = currentStep.intValue
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                if (isRtl) "استوديو نشر المنتجات" else "Product Creation Studio",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = StudioTextPrimary
            )
            // Steps 1 to 5 map directly. Any other value, including 6, 0 or a negative number,
            // falls to the review label; for example, 7 would show "Step 7 of 6: Review & Submit".
            val stepTitle = when (step) {
                1 -> if (isRtl) "الفئة والأسواق" else "Category & Market"
                2 -> if (isRtl) "معلومات المنتج" else "Product Info"
                3 -> if (isRtl) "الصور والوسائط" else "Images & Media"
                4 -> if (isRtl) "المتغيرات والخيارات" else "Variants & Options"
                5 -> if (isRtl) "التسعير والمخزون" else "Pricing & Inventory"
                else -> if (isRtl) "المراجعة والنشر" else "Review & Submit"
            }
            // The total of 6 is written into the text itself, so adding a step means changing both
            // this string and the when above.
            Text(
                if (isRtl) "المرحلة $step من 6: $stepTitle" else "Step $step of 6: $stepTitle",
                fontSize = 11.5.sp,
                color = StudioTextSecondary
            )
        }
    }
}

/*
 * Shows one row with an icon beside two stacked lines of text. The wording of each line is picked
 * from the isRtl flag given at construction. Calling invoke takes no arguments and emits the row.
 * The instance keeps no state other than that flag.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Status row shown on the submission success screen: pending-review badge with a short explanation.
internal class ProductSubmissionStatusContent(
    private val isRtl: Boolean
) {
    @Composable
    operator fun invoke() {
        // 14dp of padding surrounds the whole row. Vertical centering lines the 20dp icon up with
        // the middle of the two-line column, not with its first line.
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes the icon decorative, so the status text carries the
            // meaning. The icon is tinted with the same color as the headline.
            Icon(
                imageVector = Icons.Default.HourglassEmpty,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = StudioRed
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The Column stacks the headline above the explanation, next to the icon.
            Column {
                // Both wording choices contain the literal PENDING_REVIEW token, so it appears
                // whatever isRtl is.
                Text(
                    text = if (isRtl)
                        "\u0627\u0644\u062d\u0627\u0644\u0629 \u0627\u0644\u062d\u0627\u0644\u064a\u0629: \u0642\u064a\u062f \u0645\u0631\u0627\u062c\u0639\u0629 \u0627\u0644\u0625\u062f\u0627\u0631\u0629 (PENDING_REVIEW)"
                    else
                        "Current Status: PENDING_REVIEW",
                    color = StudioRed,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // This line is smaller at 11sp and uses the secondary color. It sets no
                // fontWeight, so it keeps the Text default.
                Text(
                    text = if (isRtl)
                        "\u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0644\u0644\u0639\u0627\u0645\u0629 \u062d\u062a\u0649 \u0627\u0639\u062a\u0645\u0627\u062f \u0627\u0644\u0645\u0633\u0624\u0648\u0644"
                    else
                        "Hidden from public storefront until admin approval",
                    color = StudioTextSecondary,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/*
 * Draws an icon and a label side by side. The label text is chosen from the isRtl flag given at
 * construction. Because invoke is an operator that takes a RowScope, the instance can be called
 * like a function with a row scope.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the button that leads back to the product catalog.
internal class ProductSubmissionReturnButtonContent(
    private val isRtl: Boolean
) {
    /**
     * Composable, so it can only run inside composition. isRtl is fixed for each instance, so
     * changing direction needs a new instance.
     */
    @Composable
    operator fun invoke(button: RowScope) {
        // A null contentDescription marks the icon as decorative, and the label beside it carries
        // the meaning.
        Icon(
            imageVector = Icons.Default.Inventory,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = StudioWhite
        )
        // The 8dp gap is the same for both isRtl values.
        Spacer(modifier = Modifier.width(8.dp))
        // When isRtl is true the escaped-Unicode label is used, otherwise the English one. Both
        // share the color, the 13.5sp size and bold weight.
        Text(
            text = if (isRtl)
                "\u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0645\u0646\u062a\u062c\u0627\u062a \u0627\u0644\u0645\u062a\u062c\u0631"
            else
                "Return to Product Catalog",
            color = StudioWhite,
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

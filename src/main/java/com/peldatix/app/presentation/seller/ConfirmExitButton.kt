/*
 * Renders the full-width, 46dp-high confirm button of the exit-to-customer dialog, filled with
 * SkyPrimary and white content. A click first sets the shared dialog flag to false, then runs the
 * navigation callback, through a ConfirmExitAction.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ConfirmExitButton(
    onNavigateBackToCustomer: () -> Unit,
    showExitCustomerDialog: MutableState<Boolean>,
    isRtl: Boolean
) {
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = SkyPrimary,
        contentColor = Color.White
    )
    val shape = RoundedCornerShape(12.dp)
    // The action is kept across recompositions and rebuilt only when the navigation callback
    // changes, so Button gets the same onClick instance between frames.
    val onClick = remember(onNavigateBackToCustomer) {
        ConfirmExitAction(onNavigateBackToCustomer, showExitCustomerDialog)
    }
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp),
        shape = shape,
        colors = buttonColors
    ) {
        ConfirmExitButtonContent(isRtl = isRtl)
    }
}

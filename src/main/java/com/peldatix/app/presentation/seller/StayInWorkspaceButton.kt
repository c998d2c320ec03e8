/*
 * Renders the exit dialog's 44dp outlined cancel button with a 1dp CardBorderLight border. A click
 * only sets the shared dialog flag to false, so the dialog closes and no navigation runs.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun StayInWorkspaceButton(
    showExitCustomerDialog: MutableState<Boolean>,
    isRtl: Boolean
) {
    val shape = RoundedCornerShape(12.dp)
    val borderStroke = BorderStroke(1.dp, CardBorderLight)
    // Remembered without keys, so the first DismissExitDialogAction built here is reused on every
    // recomposition.
    val onClick = remember { DismissExitDialogAction(showExitCustomerDialog) }
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        shape = shape,
        border = borderStroke
    ) {
        StayInWorkspaceButtonContent(isRtl = isRtl)
    }
}

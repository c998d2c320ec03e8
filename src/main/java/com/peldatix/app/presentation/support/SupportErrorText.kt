/*
 * Renders the support screen's offline notice as one centered label, picking its wording from the
 * language flag and the current support state.
 */
package com.peldatix.app.presentation.support

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun SupportErrorText(isAr: Boolean, uiState: State<SupportUiState>) {
    // In Arabic a fixed Arabic notice is always shown and any error in the state is ignored;
    // otherwise the state's error text is shown, falling back to the English offline notice when
    // it is null.
    Text(
        modifier= Modifier.padding(6.dp),
        text = if (isAr)
        "الدعم المباشر غير متصل حالياً. يمكنك ترك رسالة."
    else
        uiState.value.error ?: "Live support is offline. Leave a message.",
        color = MaterialTheme.colorScheme.onErrorContainer, textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium,
    )
}

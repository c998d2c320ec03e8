/*
 * Draws one drawer category as a full-width clickable text row in light grey, indented further
 * than the header and nav entries.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A category row of the drawer: its label only, indented under the header.
 */
@Composable
internal fun DrawerCategoryItem(label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row, not just the text, takes the tap.
    Text(
        text = label,
        style = MaterialTheme.typography.bodyMedium,
        color = Color(0xFFCCCCCC),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 32.dp, vertical = 10.dp)
    )
}

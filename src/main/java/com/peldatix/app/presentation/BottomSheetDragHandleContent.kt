/*
 * Supplies a Material 3 bottom sheet drag handle drawn in white at 25 percent opacity for reuse as
 * a sheet's handle.
 */
package com.peldatix.app.presentation

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDragHandleContent() {
    BottomSheetDefaults.DragHandle(
        color = Color.White.copy(alpha = 0.25f)
    )
}

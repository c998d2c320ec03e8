/*
 * Renders a subcategory string as 11.5sp text, bold when isSubSelected is true; the flag is fixed
 * at construction, so changing it needs a new instance.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SubcategoryLabel constructor(
  private val sub: String,
  private val isSubSelected: Boolean,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Text(
      text = sub,
      fontSize = 11.5.sp,
      fontWeight = if (isSubSelected) FontWeight.Bold else FontWeight.Normal
    )
  }
}

/*
 * Lays out category cards in a grid whose column count depends on the available width. Categories
 * are split into rows of that size, each row shares its width equally among its cells, and tapping
 * a card passes its category to onSelectCategory. A card is drawn as selected, with a thicker,
 * darker border, when its id converted to a string equals selectedCategoryId.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class Stage1CategoryGridLambda constructor(
  private val filteredCategories: List<StudioCategory>,
  private val selectedCategoryId: String,
  private val onSelectCategory: (StudioCategory) -> Unit,
  private val isRtl: Boolean,
) : @Composable (BoxWithConstraintsScope) -> Unit {
  @Composable
  override fun invoke(scope: BoxWithConstraintsScope) {
    // Three columns on wide layouts, two otherwise
    val columns = if (scope.maxWidth >= 540.dp) 3 else 2
    // Rows are recomputed only when the list or the column count changes; for example, 5
    // categories with 3 columns give rows of 3 and 2.
    val chunked = remember(filteredCategories, columns) { filteredCategories.chunked(columns) }
    Column(
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalAlignment = Alignment.Start
    ) {
      chunked.forEach { rowItems ->
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(10.dp),
          verticalAlignment = Alignment.Top
        ) {
          rowItems.forEach { category ->
            val isSelected = category.id.toString() == selectedCategoryId
            Surface(
              modifier =
                  Modifier
                      .weight(1f)
                      .height(116.dp)
                      .clickable(onClick = CategoryClickAction(onSelectCategory, category)),
              shape = RoundedCornerShape(12.dp),
              color = StudioWhite,
              border =
                  BorderStroke(
                      width = if (isSelected) 2.dp else 1.dp,
                      color = if (isSelected) StudioTextPrimary else StudioBorder
                  ),
              content =
                  { CategoryCardContent(isSelected, category, isRtl)() }
            )
          }
          // Pad an incomplete last row so the cells keep equal widths
          val remainder = columns - rowItems.size
          // For example, a last row of 2 in a 3-column grid gets 1 spacer, while full rows skip
          // this step.
          if (remainder > 0) {
            repeat(remainder) { Spacer(modifier = Modifier.weight(1f)) }
          }
        }
      }
    }
  }
}

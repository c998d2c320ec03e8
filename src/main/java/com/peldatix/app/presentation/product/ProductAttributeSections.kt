/*
 * Draws product attribute pickers as rows of 46dp circular chips. Colour attributes become plain
 * swatches filled by attributePreviewColor; every other attribute becomes a text chip showing its
 * option. The options for each attribute come from attributeValues under the attribute's name. The
 * highlight comes from uiState.value.selectedAttributes, so a new state value recomposes the rows.
 * Each tap forwards the attribute name and option to viewModel.onAttributeSelected.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.peldatix.app.domain.model.ProductAttribute

/**
 * Section des attributs : d'abord les couleurs, puis les tailles / autres attributs.
 * Chaque attribut affiche son nom en titre suivi d'une rangée horizontale de ses valeurs.
 */
@Composable
internal fun ProductAttributeSections(
    colorAttributes: List<ProductAttribute>,
    sizeOrOtherAttributes: List<ProductAttribute>,
    attributeValues: Map<String, List<String>>,
    uiState: State<ProductDetailUiState>,
    viewModel: ProductDetailViewModel,
) {
    // Groups are 14dp apart; inside each group the title and its row are 6dp apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Colour groups are drawn in the order of colorAttributes, one title plus one swatch row
        // each.
        colorAttributes.forEach { attribute ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = attribute.name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
                LazyRow(
                    contentPadding = PaddingValues(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // orEmpty means an attribute missing from attributeValues still shows its
                    // title, with an empty row. For example, with {"Couleur": ["Rouge", "Bleu"]}
                    // and an attribute named "Taille", only the "Taille" heading appears.
                    items(attributeValues[attribute.name].orEmpty()) { option ->
                        val isSelected = uiState.value.selectedAttributes[attribute.name] == option
                        // The swatch has no label, so the border alone marks the selection: 3dp
                        // AccentGold when the stored value equals option, 1dp outline otherwise.
                        Box(
                            modifier = Modifier
                                .size(46.dp)
                                .clip(CircleShape)
                                .background(attributePreviewColor(option))
                                .border(
                                    width = if (isSelected) 3.dp else 1.dp,
                                    color = if (isSelected) AccentGold
                                    else MaterialTheme.colorScheme.outline,
                                    shape = CircleShape
                                )
                                .clickable {
                                    // This call is sent even when option is already selected;
                                    // whether a repeat tap keeps or clears it depends on
                                    // onAttributeSelected.
                                    viewModel.onAttributeSelected(attribute.name, option)
                                }
                        )
                    }
                }
            }
        }

        // The remaining attributes use the same title-plus-row layout, but each chip shows its
        // option as text instead of a colour.
        sizeOrOtherAttributes.forEach { attribute ->
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = attribute.name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
                LazyRow(
                    contentPadding = PaddingValues(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The selection test is plain string equality with the stored value. If an
                    // option list held "M" twice, both "M" chips would be highlighted together.
                    items(attributeValues[attribute.name].orEmpty()) { option ->
                        val isSelected = uiState.value.selectedAttributes[attribute.name] == option
                        // A selected chip is filled with AccentGold and gets a 2dp onSurface
                        // border. An unselected chip uses surfaceVariant with a 1dp outline. The
                        // chip stays 46dp whatever the text length, and clip(CircleShape) cuts off
                        // any text outside the circle.
                        Box(
                            modifier = Modifier
                                .size(46.dp)
                                .clip(CircleShape)
                                .background(
                                    if (isSelected) AccentGold
                                    else MaterialTheme.colorScheme.surfaceVariant
                                )
                                .border(
                                    width = if (isSelected) 2.dp else 1.dp,
                                    color = if (isSelected) MaterialTheme.colorScheme.onSurface
                                    else MaterialTheme.colorScheme.outline,
                                    shape = CircleShape
                                )
                                .clickable {
                                    // Sends the same call as colour swatches, so both kinds of
                                    // attribute share one selection map keyed by attribute.name.
                                    viewModel.onAttributeSelected(attribute.name, option)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The label is black on the gold fill when selected and onSurface
                            // otherwise, so it follows the chip's background.
                            Text(
                                text = option,
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = if (isSelected) Color.Black
                                else MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders one lazy-list row as a rounded pill for a color swatch: a small circle filled with the
 * parsed color, the swatch name, a photo-count badge, and edit and remove buttons. The class is
 * itself a composable function of (LazyItemScope, Int), so a lazy list can call it once per index.
 * It looks the swatch up by that index and reports taps only through the two callbacks it was
 * given.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the whole list and resolves each row by position, so every index passed in must lie within
 * items.
 */
class VendorColorSwatchItemContent(
	private val items: List<ColorSwatchItem>,
	private val onOpenColorManager: (ColorSwatchItem) -> Unit,
	private val onRemoveColor: (ColorSwatchItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

	/**
	 * Forwards the function-type call to the extension so that Content runs with the lazy item
	 * scope as its receiver.
	 */
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) = with(scope) { Content(index) }

	@Composable
	fun LazyItemScope.Content(index: Int) {
		val item: ColorSwatchItem = items[index]
		// Counts local images and remote URLs together; for example, 2 images and 1 URL give 3.
		// Any count above zero turns the border and badge green.
		val photoCount: Int = item.images.size + item.imageUrls.size
		Surface(
			shape = RoundedCornerShape(12.dp),
			color = Color(0xFFF8FAFC),
			border = BorderStroke(
				width = 1.dp,
				color = if (photoCount > 0) LuxGreen.copy(alpha = 0.5F) else LuxBorderColor,
			),
		) {
			Row(
				modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// Falls back to black when the stored hex value cannot be parsed
				val swatchColor: Color = try {
					// parseColor yields an ARGB Int, which the Compose Color(Int) constructor
					// accepts directly.
					Color(android.graphics.Color.parseColor(item.hex))
				} catch (e: Exception) {
					Color.Black
				}
				Box(
					modifier = Modifier
						.size(18.dp)
						.clip(CircleShape)
						.background(swatchColor)
						.border(1.dp, Color.Gray.copy(alpha = 0.3F), CircleShape),
				)
				Spacer(modifier = Modifier.width(6.dp))
				// Shows the Arabic name, and uses the English name only when the Arabic one is
				// empty or only whitespace.
				Text(
					text = item.nameAr.ifBlank { item.nameEn },
					color = LuxTextBlack,
					fontSize = 12.sp,
					fontWeight = FontWeight.SemiBold,
				)
				Spacer(modifier = Modifier.width(6.dp))
				// Both the count badge and the edit button open the color manager for this same
				// item.
				Surface(
					modifier = Modifier.clickable { onOpenColorManager(item) },
					shape = RoundedCornerShape(4.dp),
					color = if (photoCount > 0) LuxGreen.copy(alpha = 0.15F) else Color(0xFFE2E8F0),
				) {
					Text(text = photoCount.toString())
				}
				Spacer(modifier = Modifier.width(4.dp))
				IconButton(
					onClick = { onOpenColorManager(item) },
					modifier = Modifier.size(20.dp),
				) {
					Icon(imageVector = Icons.Default.Edit, contentDescription = null)
				}
				// Removal is left entirely to the caller, since the row keeps no state of its own.
				IconButton(
					onClick = { onRemoveColor(item) },
					modifier = Modifier.size(20.dp),
				) {
					Icon(imageVector = Icons.Default.Close, contentDescription = null)
				}
			}
		}
	}
}

/*
 * Draws a floor picker panel for the 3D mall: a header with a close button, then one tappable row
 * for each floor. All state is owned by the caller, which passes in the language flag, the
 * modal-visibility flag, the selected floor number and a nullable reference to the mall surface
 * view. This composable only reads and writes that state. Tapping a row stores the floor, hides
 * the modal, asks the surface view to focus that floor when one is present, and shows a toast.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView

// ─── مصعد الطوابق الملكي ───
@Composable
fun FloorSelectorContent(
    isArabic: MutableState<Boolean>,
    showModal: MutableState<Boolean>,
    floor: MutableIntState,
    context: Context,
    mallView: MutableState<PeldatixNativeMallSurfaceView?>
) {
    // The outer border and padding frame the whole panel, and spacedBy keeps 14dp between the
    // header and each floor row.
    Column(
        modifier = Modifier
            .border(1.5.dp, Color(0xFF2563EB).copy(alpha = 0.5f), RoundedCornerShape(24.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In Arabic mode the title shows both languages, while in English mode it shows
            // English only.
            Text(
                text = if (isArabic.value) "🛗 مصعد الطوابق الملكي | Royal Elevator" else "🛗 Royal Floor Elevator",
                color = Color(0xFF2563EB),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Closing only clears showModal, so the selected floor and the 3D view keep their
            // current state.
            IconButton(onClick = { showModal.value = false }, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.Close, contentDescription = null, tint = Color.White, modifier = Modifier.size(16.dp))
            }
        }

        // Each Triple holds the floor number, then the Arabic label, then the English label, and
        // the loop below destructures them in that order.
        val floorsList = listOf(
            Triple(1, "الطابق 1: البهو الرئيسي وصالات العرض", "Floor 1: Grand Atrium & Supercars"),
            Triple(2, "الطابق 2: الأزياء الراقية والأناقة", "Floor 2: Haute Couture & Silk Abayas"),
            Triple(3, "الطابق 3: الابتكار التقني والعطور الملكية", "Floor 3: Cyber Tech & Royal Fragrances")
        )

        floorsList.forEach { (fNum: Int, arName: String, enName: String) ->
            val isSelected = floor.intValue == fNum
            // A row is highlighted only when its number equals the stored floor. For example,
            // floor 2 highlights the second row, and a value outside 1 to 3 highlights no row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (isSelected) Color(0xFF2563EB).copy(alpha = 0.2f) else Color.White.copy(alpha = 0.04f))
                    .border(1.dp, if (isSelected) Color(0xFF2563EB) else Color.White.copy(alpha = 0.1f), RoundedCornerShape(14.dp))
                    .clickable {
                        // Writing the floor first makes the next recomposition move the highlight
                        // to this row.
                        floor.intValue = fNum
                        showModal.value = false
                        // When no surface view is attached, the safe call skips the camera move,
                        // but the floor and modal state still change.
                        mallView.value?.focusOnFloor(fNum)
                        // The language is read at tap time, so the toast matches whatever language
                        // is active when the row is tapped.
                        val toastMsg = if (isArabic.value) "↕️ تم النقل إلى الطابق $fNum: $arName" else "↕️ Lifted to Floor $fNum: $enName"
                        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
                    }
                    .padding(14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The main label uses the active language and the smaller label under it uses the
                // other one, so every row shows both names.
                Column {
                    Text(
                        text = if (isArabic.value) arName else enName,
                        color = if (isSelected) Color(0xFF2563EB) else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = if (isArabic.value) enName else arName,
                        color = Color.LightGray.copy(alpha = 0.7f),
                        fontSize = 11.sp
                    )
                }
                // The badge text is Arabic in both language modes.
                if (isSelected) {
                    Text(text = "نشط ✦", color = Color(0xFF10B981), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/*
 * Draws an on-screen joystick and reports a movement vector through onValueChange as the finger
 * drags the knob. The knob offset is kept in pixels and clamped to a 50 dp radius, and it sets
 * both where the knob is drawn and the colour of the indicator above it. A long upward pull turns
 * on a sprint lock. After the finger lifts, the lock holds the knob at the top rim and keeps
 * reporting full forward until a new drag starts or the indicator is tapped. Each gesture runs in
 * the same order: drag start clears the lock and the offsets, each drag event moves the knob, and
 * end or cancel either holds forward or returns the knob to the centre.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.sqrt

// On-screen virtual joystick for walking, with a sprint lock that a tap on the
// indicator above the joystick cancels.
@Composable
fun VirtualLocomotionJoystick(
    modifier: Modifier = Modifier,
    onSprintChange: ((Boolean) -> Unit)? = null,
    onValueChange: (Float, Float) -> Unit,
) {
    // offsetX and offsetY are the knob position in pixels from the plate centre. onDrag keeps them
    // within maxRadiusPx, and remember keeps them across recompositions.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // onDrag is the only place that sets the lock to true. A new drag start or a tap on the
    // indicator clears it. isFingerDown is read only to choose the indicator colour.
    var isSprintLocked by remember { mutableStateOf(false) }
    var isFingerDown by remember { mutableStateOf(false) }
    val maxRadius = 50.dp
    // The radius is converted with the current density, so at density 2.0 the 50 dp radius is 100
    // px and the sprint threshold is 155 px.
    val maxRadiusPx = with(LocalDensity.current) { maxRadius.toPx() }
    // Drag distance beyond which the sprint lock engages.
    val sprintLockThresholdPx = maxRadiusPx * 1.55f

    // The column stacks the sprint indicator above the joystick plate, and both are centred
    // horizontally.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sprint lock indicator; tapping it cancels an active lock
        Box(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = if (isSprintLocked) {
                        Brush.horizontalGradient(listOf(Color(0xFF1D4ED8), Color(0xFF38BDF8)))
                    } else if (offsetY < -maxRadiusPx * 0.75f && isFingerDown) {
                        // This colour shows while the lock is off but a held finger has the knob
                        // more than 0.75 × radius above centre. At a 100 px radius that means
                        // offsetY below -75 px, which signals that pulling further will lock.
                        Brush.horizontalGradient(listOf(Color(0xFF10B981).copy(alpha = 0.85f), Color(0xFF059669).copy(alpha = 0.85f)))
                    } else {
                        // This is the idle colour, used when the lock is off and the knob is not
                        // held high.
                        Brush.horizontalGradient(listOf(Color(0xFF1E293B).copy(alpha = 0.7f), Color(0xFF0F172A).copy(alpha = 0.7f)))
                    }
                )
                .border(
                    width = 1.dp,
                    color = if (isSprintLocked) Color(0xFF38BDF8) else Color(0xFF2563EB).copy(alpha = 0.35f),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {
                    // A tap only acts while the lock is on. It clears the state, sends
                    // onSprintChange(false), and then sends a zero vector, so movement stops right
                    // after the sprint flag does.
                    if (isSprintLocked) {
                        isSprintLocked = false
                        onSprintChange?.invoke(false)
                        onValueChange(0f, 0f) // stop sprint movement instantly
                    }
                }
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // The row shows an icon that depends on the lock, a text label and a fixed walking
            // emoji.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = if (isSprintLocked) "🔒" else "▲",
                    fontSize = 10.sp,
                    color = if (isSprintLocked) Color.White else Color(0xFF2563EB)
                )
                // The label is chosen by isSprintLocked alone, so it does not change during a drag
                // until the lock engages.
                Text(
                    text = if (isSprintLocked) "مشي مستمر (إلغاء)" else "اسحب للتجول السريع",
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "🚶",
                    fontSize = 11.sp
                )
            }
        }

        // Joystick Circular Base Plate
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF1E293B).copy(alpha = 0.85f), 
                            Color(0xFF0F172A).copy(alpha = 0.95f)
                        )
                    ),
                    shape = CircleShape
                )
                .border(
                    width = 1.5.dp,
                    brush = Brush.sweepGradient(
                        listOf(Color(0xFF2563EB).copy(alpha = 0.8f), Color.White.copy(alpha = 0.3f), Color(0xFF2563EB).copy(alpha = 0.8f))
                    ),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // Direction indicator arrows
            Box(modifier = Modifier.fillMaxSize().padding(14.dp), contentAlignment = Alignment.Center) {
                // These four arrows are decorative only. The drag box declared after them is drawn
                // on top and receives all touches on the plate.
                Text("▲", modifier = Modifier.align(Alignment.TopCenter), color = Color(0xFF2563EB).copy(alpha = 0.4f), fontSize = 11.sp) // Forward
                Text("▼", modifier = Modifier.align(Alignment.BottomCenter), color = Color(0xFF2563EB).copy(alpha = 0.4f), fontSize = 11.sp) // Backward
                Text("◀", modifier = Modifier.align(Alignment.CenterStart), color = Color(0xFF2563EB).copy(alpha = 0.4f), fontSize = 11.sp) // Left
                Text("▶", modifier = Modifier.align(Alignment.CenterEnd), color = Color(0xFF2563EB).copy(alpha = 0.4f), fontSize = 11.sp) // Right
            }
            
            // Drag gesture area
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Offsets are clamped to maxRadiusPx after every event, so the lock is
                        // tested against the unclamped pull from the drag start, which exceeds
                        // sprintLockThresholdPx once the finger goes 0.55 × maxRadius past the rim.
                        // Reported values are offset / maxRadiusPx, so each axis stays in -1..1
                        // and negative y means forward (up on screen). Over-long vectors are
                        // scaled back to the rim: a 100 px pull with a 50 px radius gives scale
                        // 0.5.
                        var pullX = 0f
                        // pullX and pullY live inside the pointerInput block, so they outlast a
                        // single gesture. onDragStart therefore resets them for each new drag.
                        var pullY = 0f
                        // detectDragGestures calls onDragStart once the touch passes the touch
                        // slop. It then calls onDrag for each move and ends with exactly one of
                        // onDragEnd or onDragCancel.
                        detectDragGestures(
                            onDragStart = {
                                isFingerDown = true
                                if (isSprintLocked) {
                                    // Starting a new drag cancels a held lock so the finger takes
                                    // direct control. onSprintChange(false) fires before any
                                    // movement from this drag is reported.
                                    isSprintLocked = false
                                    onSprintChange?.invoke(false)
                                }
                                offsetX = 0f
                                offsetY = 0f
                                pullX = 0f
                                pullY = 0f
                            },
                            onDragEnd = {
                                isFingerDown = false
                                if (isSprintLocked) {
                                    // Keep walking forward while the sprint lock holds
                                    offsetX = 0f
                                    // The knob is parked at the top rim, so it is drawn at full
                                    // forward. The reported (0, -1) is the same as offsetY /
                                    // maxRadiusPx here.
                                    offsetY = -maxRadiusPx
                                    onValueChange(0f, -1f)
                                } else {
                                    // Without a lock the knob returns to centre and a zero vector
                                    // is sent. onSprintChange(false) is sent even when no lock was
                                    // set during this drag.
                                    offsetX = 0f
                                    offsetY = 0f
                                    onValueChange(0f, 0f)
                                    onSprintChange?.invoke(false)
                                }
                            },
                            onDragCancel = {
                                isFingerDown = false
                                if (isSprintLocked) {
                                    // A cancelled gesture is handled the same way as a normal
                                    // release, so a held lock survives a cancel too.
                                    offsetX = 0f
                                    offsetY = -maxRadiusPx
                                    onValueChange(0f, -1f)
                                } else {
                                    offsetX = 0f
                                    offsetY = 0f
                                    onValueChange(0f, 0f)
                                    onSprintChange?.invoke(false)
                                }
                            },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                val newX = offsetX + dragAmount.x
                                val newY = offsetY + dragAmount.y
                                val distance = sqrt(newX * newX + newY * newY)
                                pullX += dragAmount.x
                                pullY += dragAmount.y
                                val pullDistance = sqrt(pullX * pullX + pullY * pullY)
                                if (!isSprintLocked && pullY < 0f && pullDistance > sprintLockThresholdPx) {
                                    // The lock engages once per drag, when the net pull points
                                    // upward and its length passes the threshold. At a 100 px
                                    // radius, a pull of (0, -160) locks. A pull of (150, -50) also
                                    // locks, because its length is about 158 px and its y is
                                    // negative. A pull of (160, 10) does not lock, because its y
                                    // is positive.
                                    isSprintLocked = true
                                    onSprintChange?.invoke(true)
                                }
                                // Keep the stick inside the base plate
                                val scale = if (distance > maxRadiusPx) maxRadiusPx / distance else 1f
                                offsetX = newX * scale
                                offsetY = newY * scale
                                onValueChange(offsetX / maxRadiusPx, offsetY / maxRadiusPx)
                            }
                        )
                    }
            )
            
            // Inner stick knob
            Box(
                modifier = Modifier
                    .offset(
                        x = with(LocalDensity.current) { offsetX.toDp() },
                        y = with(LocalDensity.current) { offsetY.toDp() }
                    )
                    .size(48.dp)
                    .background(
                        brush = if (isSprintLocked) {
                            // The knob swaps to a lighter gradient and a yellow border while the
                            // lock holds. Its offset is the pixel state converted back to dp, so
                            // the drawn position matches the reported vector.
                            Brush.radialGradient(listOf(Color(0xFF38BDF8), Color(0xFF1D4ED8)))
                        } else {
                            Brush.radialGradient(listOf(Color(0xFF2563EB), Color(0xFF1E293B)))
                        },
                        shape = CircleShape
                    )
                    .border(
                        width = 1.5.dp,
                        color = if (isSprintLocked) Color(0xFFFDE047) else Color(0xFFF8FAFC),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The small white dot only marks the knob centre and takes no input.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(Color.White.copy(alpha = 0.85f), shape = CircleShape)
                )
            }
        }
    }
}

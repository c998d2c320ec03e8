/*
 * Switches to floor fNum when invoked. It stores the floor in shared state, closes the elevator
 * modal, moves the native mall view and shows a short toast in the current language.
 */
package com.peldatix.app.presentation.product

import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView

private class FloorTeleportAction(
    private val fNum: Int,
    private val context: android.content.Context,
    private val nameAr: String,
    private val nameEn: String,
    private val currentFloor: androidx.compose.runtime.MutableIntState,
    private val showElevatorModal: androidx.compose.runtime.MutableState<Boolean>,
    private val nativeMallViewRef: androidx.compose.runtime.MutableState<PeldatixNativeMallSurfaceView?>,
    private val isArabicLanguage: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        currentFloor.intValue = fNum
        showElevatorModal.value = false
        // With no view attached the teleport is skipped, but the floor and the modal still change.
        // For example, fNum 2 targets zone "floor_2".
        nativeMallViewRef.value?.teleportToZone("floor_$fNum")
        android.widget.Toast.makeText(context, if (isArabicLanguage.value) "تم الانتقال إلى ${nameAr}" else "Moved to $nameEn", android.widget.Toast.LENGTH_SHORT).show()
    }
}

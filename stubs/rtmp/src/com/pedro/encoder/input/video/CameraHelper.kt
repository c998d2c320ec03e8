// Stand-in for RootEncoder's CameraHelper (see RtmpCamera2 in this stand-in).
package com.pedro.encoder.input.video

import android.content.Context
import android.view.Surface
import android.view.WindowManager

object CameraHelper {
    enum class Facing { BACK, FRONT }

    /** The camera rotation for the display's rotation, as RootEncoder gives it (portrait: 90). */
    @JvmStatic
    fun getCameraOrientation(context: Context): Int =
        when ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 0
            Surface.ROTATION_180 -> 270
            Surface.ROTATION_270 -> 180
            else -> 90
        }
}

// Stand-in for RootEncoder's camera preview view (see RtmpCamera2 in this stand-in): a plain
// SurfaceView that keeps the flip and rotation it is given.
package com.pedro.rtplibrary.view

import android.content.Context
import android.view.SurfaceView

class OpenGlView(context: Context) : SurfaceView(context) {
    var isFlipHorizontal = false; private set
    var streamRotation = 0; private set

    fun setCameraFlip(isFlipHorizontal: Boolean, isFlipVertical: Boolean) { this.isFlipHorizontal = isFlipHorizontal }
    fun setRotation(rotation: Int) { streamRotation = rotation }
}

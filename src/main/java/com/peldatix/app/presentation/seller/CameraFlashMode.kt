/*
 * Enumerates the camera flash settings OFF, ON and AUTO.
 */
package com.peldatix.app.presentation.seller

enum class CameraFlashMode {
    OFF, ON, AUTO
}

// Stand-in for RootEncoder's RtmpCamera2 (com.pedro.rtplibrary), the Camera2 + RTMP encoder of the
// seller live studio, which no registry here serves and which needs a device camera. It keeps
// the state the studio asks about (preview, stream, facing, audio, lantern, zoom) and sends no
// media: startStream reports the connection as made to the ConnectCheckerRtmp.
package com.pedro.rtplibrary.rtmp

import android.content.Context
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtmp.utils.ConnectCheckerRtmp
import com.pedro.rtplibrary.view.OpenGlView

class RtmpCamera2(openGlView: OpenGlView, private val connectChecker: ConnectCheckerRtmp) {
    var isOnPreview = false; private set
    var isStreaming = false; private set
    var isAudioMuted = false; private set
    var isLanternEnabled = false; private set
    var zoom = 1f; private set
    var cameraFacing = CameraHelper.Facing.BACK; private set
    var streamUrl: String? = null; private set
    private var videoPrepared = false

    fun prepareAudio(bitrate: Int, sampleRate: Int, isStereo: Boolean): Boolean = true
    fun prepareAudio(): Boolean = true
    fun prepareVideo(width: Int, height: Int, fps: Int, bitrate: Int, iFrameInterval: Int, rotation: Int): Boolean {
        videoPrepared = true
        return true
    }
    fun enableAudio() { isAudioMuted = false }
    fun disableAudio() { isAudioMuted = true }

    fun startPreview(facing: CameraHelper.Facing, width: Int, height: Int, rotation: Int) {
        cameraFacing = facing
        isOnPreview = true
    }
    fun stopPreview() { isOnPreview = false }
    fun switchCamera() {
        cameraFacing = if (cameraFacing == CameraHelper.Facing.BACK) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK
    }
    fun replaceView(context: Context) {}

    fun resizeCache(newSize: Int) {}
    fun setLimitFPSOnFly(fps: Int) {}
    fun setReTries(reTries: Int) {}
    fun enableAutoFocus() {}
    fun enableOpticalVideoStabilization() {}
    fun enableVideoStabilization() {}
    fun enableLantern() { isLanternEnabled = true }
    fun disableLantern() { isLanternEnabled = false }
    fun setZoom(level: Float) { zoom = level }

    fun startStream(url: String) {
        check(videoPrepared) { "prepareVideo first" }
        streamUrl = url
        isStreaming = true
        connectChecker.onConnectionSuccessRtmp()
    }
    fun stopStream() {
        if (!isStreaming) return
        isStreaming = false
        connectChecker.onDisconnectRtmp()
    }
}

// Stand-in for RootEncoder's RTMP connection callbacks (see RtmpCamera2 in this stand-in).
package com.pedro.rtmp.utils

interface ConnectCheckerRtmp {
    fun onConnectionSuccessRtmp()
    fun onDisconnectRtmp()
}

/*
 * Switches call audio between the built-in speaker and the earpiece, and restores the earlier
 * audio mode afterward. enableSpeakerphone puts AudioManager into MODE_IN_COMMUNICATION, saving
 * the earlier mode in previousAudioMode. It then picks the output with setCommunicationDevice on
 * API 31 and above, or with the speakerphone flag below that. toggleSpeakerphone reads the state
 * through isSpeakerphoneOn and passes the inverse to enableSpeakerphone. resetAudioMode clears the
 * routing and writes back the mode saved by the last enable call, or MODE_NORMAL if none ran.
 */
package com.peldatix.app.core.util

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

object LiveAudioManager {
    private const val TAG = "LiveAudioManager"
    /**
     * Because this starts as MODE_NORMAL, calling resetAudioMode without a prior enable sets
     * normal mode.
     */
    private var previousAudioMode: Int = AudioManager.MODE_NORMAL

    /**
     * Enables or disables speakerphone output.
     * On Android 12 (API 31) and above uses AudioManager.setCommunicationDevice.
     * On older APIs uses audioManager.isSpeakerphoneOn.
     */
    fun enableSpeakerphone(context: Context, enabled: Boolean) {
        // Without an AudioManager, the call does nothing.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        try {
            if (enabled) {
                // Save the original audio mode before switching to communication mode
                if (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
                    // The mode is saved only when not already in communication mode, so repeated
                    // enable calls do not overwrite the saved mode with MODE_IN_COMMUNICATION.
                    previousAudioMode = audioManager.mode
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val devices = audioManager.availableCommunicationDevices
                    val speaker = devices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                    if (speaker != null) {
                        // The result is only logged; a false result does not trigger the flag
                        // fallback.
                        val success = audioManager.setCommunicationDevice(speaker)
                        Log.d(TAG, "setCommunicationDevice(SPEAKER): $success")
                    } else {
                        // When no built-in speaker is listed, the deprecated flag is used even on
                        // newer APIs.
                        @Suppress("DEPRECATION")
                        audioManager.isSpeakerphoneOn = true
                    }
                } else {
                    @Suppress("DEPRECATION")
                    audioManager.isSpeakerphoneOn = true
                }
            } else {
                // Revert speakerphone output
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Disabling leaves the mode at MODE_IN_COMMUNICATION; only resetAudioMode
                    // restores previousAudioMode.
                    val devices = audioManager.availableCommunicationDevices
                    val earpiece = devices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
                    if (earpiece != null) {
                        audioManager.setCommunicationDevice(earpiece)
                    } else {
                        // Without an earpiece, clearing the device returns the route choice to the
                        // system.
                        audioManager.clearCommunicationDevice()
                    }
                } else {
                    @Suppress("DEPRECATION")
                    audioManager.isSpeakerphoneOn = false
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error configuring speakerphone mode: ${e.message}", e)
        }
    }

    /**
     * Returns true if the active communication device / speakerphone is configured for speaker.
     */
    fun isSpeakerphoneOn(context: Context): Boolean {
        // A missing service or an exception reports true, so toggleSpeakerphone then routes to the
        // earpiece.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return true
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A null communication device counts as speaker output.
                val activeDevice = audioManager.communicationDevice
                // If active device is null or built-in speaker, we consider it on speaker
                activeDevice == null || activeDevice.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            } else {
                @Suppress("DEPRECATION")
                audioManager.isSpeakerphoneOn
            }
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Toggles speakerphone mode and returns the new state.
     */
    fun toggleSpeakerphone(context: Context): Boolean {
        // For example, if the earpiece is active, currentState is false, so the speaker is enabled
        // and true is returned.
        val currentState = isSpeakerphoneOn(context)
        val newState = !currentState
        enableSpeakerphone(context, newState)
        return newState
    }

    /**
     * Clears the speakerphone routing and restores the previous audio mode.
     */
    fun resetAudioMode(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.clearCommunicationDevice()
            } else {
                @Suppress("DEPRECATION")
                audioManager.isSpeakerphoneOn = false
            }
            // The saved mode is restored only after routing is cleared.
            audioManager.mode = previousAudioMode
            Log.d(TAG, "resetAudioMode restored: $previousAudioMode")
        } catch (e: Exception) {
            Log.e(TAG, "Error resetting audio mode: ${e.message}", e)
        }
    }
}

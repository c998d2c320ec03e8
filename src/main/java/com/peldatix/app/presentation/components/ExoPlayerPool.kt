package com.peldatix.app.presentation.components

import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object ExoPlayerPool {
    private const val MAX_PLAYERS = 3
    private val playerPool = LinkedList<ExoPlayer>()
    private var isInitialized = false
    
    // Shared OkHttpClient with a larger connection pool
    val sharedOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = 20,
                    keepAliveDuration = 5,
                    timeUnit = TimeUnit.MINUTES
                )
            )
            .build()
    }
    
    fun getPlayer(context: Context): ExoPlayer {
        return if (playerPool.isNotEmpty()) {
            // A pooled player is stopped and emptied again before reuse, so it never starts with
            // leftover media.
            playerPool.removeFirst().apply {
                stop()
                clearMediaItems()
            }
        } else {
            createOptimizedPlayer(context)
        }
    }
    
    fun releasePlayer(player: ExoPlayer) {
        player.apply {
            stop()
            clearMediaItems()
        }
        
        // At most MAX_PLAYERS idle players are kept; any player returned beyond that is released.
        if (playerPool.size < MAX_PLAYERS) {
            playerPool.addLast(player)
        } else {
            player.release()
        }
    }
    
    private fun createOptimizedPlayer(context: Context): ExoPlayer {
        // Small buffer durations
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                1500,  // minBufferMs
                3000,  // maxBufferMs
                1000,  // bufferForPlaybackMs
                1000   // bufferForPlaybackAfterRebufferMs
            )
            .build()

        // The application context lets a pooled player outlive the screen that created it without
        // holding that screen.
        return ExoPlayer.Builder(context.applicationContext)
            .setLoadControl(loadControl)
            .build().apply {
                // Every new player loops its current item.
                repeatMode = ExoPlayer.REPEAT_MODE_ONE
            }
    }
}

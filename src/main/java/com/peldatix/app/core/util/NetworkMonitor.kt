/*
 * Turns connectivity callbacks into a flow. Each collector registers its own default-network
 * callback, gets the current state first and then each change; distinctUntilChanged drops repeated
 * values.
 */
package com.peldatix.app.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Emits whether the device has a network with internet access: the current state first, then
 * every change.
 */
@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context
) {
    val isOnline: Flow<Boolean> = callbackFlow {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        fun currentlyOnline(): Boolean {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // False when there is no active network or when it lacks the internet capability.
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(true) }
            // On loss it re-checks rather than sending false, since another network may already be
            // active.
            override fun onLost(network: Network) { trySend(currentlyOnline()) }
        }
        // Sent before registering, so collectors never wait for a first change.
        trySend(currentlyOnline())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Keeps the flow open until the collector cancels, then unregisters the callback.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}

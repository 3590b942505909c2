/*
 * Turns the device's internet reachability into a cold Flow of Booleans. Each collector registers
 * its own callback for internet-capable networks and reports the active network's status. It then
 * sends updates as networks come and go, and unregisters when collection stops.
 */
package com.example.pantaukerja.core.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkMonitor(private val context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isOnline: Flow<Boolean> = callbackFlow {
        // Networks with internet seen so far; losing one stays online while another remains.
        val availableNetworks = mutableSetOf<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                availableNetworks += network
                trySend(true)
            }

            override fun onLost(network: Network) {
                availableNetworks -= network
                // With Wi-Fi and cellular both tracked, losing Wi-Fi leaves one entry, so true is
                // sent.
                trySend(availableNetworks.isNotEmpty())
            }
        }

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // Callbacks may fire before the initial value below is sent.
        connectivityManager.registerNetworkCallback(networkRequest, callback)

        // Send initial status
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // No active network yields null capabilities, which counts as offline.
        val isInitiallyOnline = activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        trySend(isInitiallyOnline)

        // Suspends until the collector cancels; unregistering here keeps the callback from
        // outliving the flow.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}

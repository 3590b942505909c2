/*
 * Starts and stops a tracking service whose running state can be observed, and checks whether a
 * coordinate falls inside a geofence.
 */
package com.example.pantaukerja.core.contracts

import kotlinx.coroutines.flow.StateFlow

interface LocationContract {
    val isTrackingActive: StateFlow<Boolean>
    fun startTrackingService()
    fun stopTrackingService()
    suspend fun checkGeofence(lat: Double, lng: Double): Boolean
}

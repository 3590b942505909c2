/*
 * Holds one attendance entry. Unless set, it counts as face-verified with confidence 0.95, not
 * pending and synced.
 */
package com.example.pantaukerja.core.contracts

data class AttendanceRecord(
    val tipe: String,
    val timestamp: Long,
    val lat: Double,
    val lng: Double,
    val photoUrl: String,
    val isWithinGeofence: Boolean,
    val isMockSuspect: Boolean,
    val isFaceVerified: Boolean = true,
    val faceConfidenceScore: Float = 0.95f,
    val isPendingSync: Boolean = false,
    val syncStatusMessage: String = "Tersinkronisasi Cloud"
)

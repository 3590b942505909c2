/*
 * Room row for one attendance record kept on the device, with its location, photo path, and
 * geofence, mock-location and face-check results.
 */
package com.example.pantaukerja.core.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Each new row gets a random UUID key unless one is passed, and syncStatus starts as PENDING.
 */
@Entity(tableName = "offline_attendance")
data class OfflineAttendanceEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String,
    val userName: String,
    val companyId: String,
    val tipe: String,
    
    val timestamp: Long,
    val lat: Double,
    val lng: Double,
    
    val photoPath: String,
    
    val isWithinGeofence: Boolean,
    val isMockSuspect: Boolean,
    
    val isFaceVerified: Boolean,
    val faceConfidenceScore: Float,
    val facialFeatureHash: String,
    
    val syncStatus: String = "PENDING",
    val dateStr: String,
    val createdAt: Long = System.currentTimeMillis()
)

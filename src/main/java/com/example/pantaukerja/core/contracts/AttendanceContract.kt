/*
 * Defines how an attendance entry is submitted and how one user's entries for a company and date
 * string are streamed back. Default members suit implementations with no offline queue.
 */
package com.example.pantaukerja.core.contracts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

interface AttendanceContract {
    suspend fun submitAttendance(
        tipe: String,
        lat: Double,
        lng: Double,
        photoUrl: String,
        isWithinGeofence: Boolean,
        isMockSuspect: Boolean
    ): Result<Unit>
    fun getTodayAttendance(uid: String, companyId: String, dateStr: String): Flow<List<AttendanceRecord>>
    
    /**
     * Nilai bawaan untuk implementasi tanpa antrean offline: tidak ada data tertunda.
     */
    val pendingCountFlow: Flow<Int>
        get() = flowOf(0)
    
    /**
     * Default reports success with zero records synced, matching the zero pending count above.
     */
    suspend fun syncPendingAttendances(): Result<Int> = Result.success(0)
}

/*
 * Writes and reads attendance records in Firestore, stored under the user's company and uid, with
 * one subcollection per date and one document per tipe. submitAttendance takes companyId and uid
 * from AuthContract's current user, so it fails until someone is signed in. getTodayAttendance
 * receives them as arguments instead. The document id is tipe, so a second submit with the same
 * tipe on the same date overwrites the first. Read errors turn into an empty list rather than a
 * failure.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.contracts.AttendanceContract
import com.example.pantaukerja.core.contracts.AttendanceRecord
import com.example.pantaukerja.core.contracts.AuthContract
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

@Singleton
class AttendanceRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthContract
) : AttendanceContract {

    override suspend fun submitAttendance(
        tipe: String,
        lat: Double,
        lng: Double,
        photoUrl: String,
        isWithinGeofence: Boolean,
        isMockSuspect: Boolean
    ): Result<Unit> {
        return try {
            // Returns a failure before any Firestore work when no session is held.
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            
            // This string becomes the subcollection name, so readers must pass the same format as
            // dateStr to find the records.
            val todayDateString = DateTimeUtils.getTodayDateString()
            val currentTime = DateTimeUtils.getCurrentTimestamp()
            
            // These keys must match the ones read back in getTodayAttendance.
            val recordData = hashMapOf(
                "tipe" to tipe,
                "timestamp" to currentTime,
                "lat" to lat,
                "lng" to lng,
                "photo_url" to photoUrl,
                "is_within_geofence" to isWithinGeofence,
                "is_mock_suspect" to isMockSuspect
            )
            
            // companies/{companyId}/attendance/{uid}/{date}/{tipe}
            firestore.collection("companies")
                .document(user.companyId)
                .collection("attendance")
                .document(user.uid)
                .collection(todayDateString)
                .document(tipe)
                .set(recordData)
                .await()
                
            // Reached only after await returns for the set call; a failed write throws into the
            // catch below.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Cold flow doing a one-time get, so each collector runs the query again and gets one list,
     * with no live updates.
     */
    override fun getTodayAttendance(uid: String, companyId: String, dateStr: String): Flow<List<AttendanceRecord>> = flow {
        try {
            val snapshot = firestore.collection("companies")
                .document(companyId)
                .collection("attendance")
                .document(uid)
                .collection(dateStr)
                .get()
                .await()
            
            // Missing fields fall back to empty, zero or false, so malformed documents still yield
            // records instead of being skipped.
            val records = snapshot.documents.map { doc ->
                AttendanceRecord(
                    tipe = doc.getString("tipe") ?: "",
                    timestamp = doc.getLong("timestamp") ?: 0L,
                    lat = doc.getDouble("lat") ?: 0.0,
                    lng = doc.getDouble("lng") ?: 0.0,
                    photoUrl = doc.getString("photo_url") ?: "",
                    isWithinGeofence = doc.getBoolean("is_within_geofence") ?: false,
                    isMockSuspect = doc.getBoolean("is_mock_suspect") ?: false
                )
            }
            emit(records)
        } catch (e: Exception) {
            // A failed query gives the same empty list as a day with no records.
            emit(emptyList())
        }
    }
}

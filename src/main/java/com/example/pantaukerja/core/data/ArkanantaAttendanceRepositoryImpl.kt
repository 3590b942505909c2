/*
 * Records attendance check-ins by posting them to the server, and queues them locally as pending
 * entries when the post is rejected or throws. It also builds today's view from local and server
 * data. submitAttendance builds a JSON payload from the signed-in user and its arguments. On
 * success it drains the queue through syncPendingAttendances; otherwise it passes the same values
 * to enqueueOfflineRecord. The offline store is the shared state: enqueue writes PENDING entries,
 * the sync marks them synced, and pendingCountFlow exposes the store's count.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.contracts.AttendanceContract
import com.example.pantaukerja.core.contracts.AttendanceRecord
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.core.data.local.OfflineAttendanceEntity
import com.example.pantaukerja.core.data.local.OfflineAttendanceStore
import com.example.pantaukerja.core.data.remote.ArkanantaServerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ArkanantaAttendanceRepositoryImpl @Inject constructor(
    private val apiClient: ArkanantaServerClient,
    private val authRepository: AuthContract,
    private val offlineStore: OfflineAttendanceStore
) : AttendanceContract {

    override suspend fun submitAttendance(
        tipe: String,
        lat: Double,
        lng: Double,
        photoUrl: String,
        isWithinGeofence: Boolean,
        isMockSuspect: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Without a signed-in user nothing is posted or queued. This is the only failure this
        // method returns, because later server or network errors end in queuing and success.
        val user = authRepository.getCurrentUser() ?: return@withContext Result.failure(Exception("Pengguna belum terautentikasi"))
        val companyId = user.companyId
        // Timestamp and date are read once, so the posted payload and any queued copy carry the
        // same values.
        val timestamp = DateTimeUtils.getCurrentTimestamp()
        val dateStr = DateTimeUtils.getTodayDateString()

        val payload = JSONObject().apply {
            put("company_id", companyId)
            put("user_id", user.uid)
            put("user_name", user.nama)
            put("type", tipe)
            put("timestamp", timestamp)
            put("latitude", lat)
            put("longitude", lng)
            put("location_address", "Lokasi Kebun Presensi")
            put("photo_url", photoUrl)
            put("is_within_geofence", isWithinGeofence)
            put("is_mock_suspect", isMockSuspect)
            // The face verification flag and score are fixed here, not taken from the arguments.
            put("is_face_verified", true)
            put("face_confidence_score", 0.95)
        }

        try {
            // 1. First try ONLINE POST
            val res = apiClient.postJson("/attendance", payload)
            if (res.optBoolean("success")) {
                // Also check & sync any older pending offline entries
                syncPendingAttendances()
                return@withContext Result.success(Unit)
            } else {
                // Server fail -> Queue
                enqueueOfflineRecord(user, tipe, timestamp, lat, lng, photoUrl, isWithinGeofence, isMockSuspect, dateStr)
                return@withContext Result.success(Unit)
            }
        } catch (e: Exception) {
            // Network ERROR -> Queue
            enqueueOfflineRecord(user, tipe, timestamp, lat, lng, photoUrl, isWithinGeofence, isMockSuspect, dateStr)
            return@withContext Result.success(Unit)
        }
    }

    private suspend fun enqueueOfflineRecord(
        user: User,
        tipe: String,
        timestamp: Long,
        lat: Double,
        lng: Double,
        photoUrl: String,
        isWithinGeofence: Boolean,
        isMockSuspect: Boolean,
        dateStr: String
    ) {
        // The entry is stored with syncStatus PENDING and a facialFeatureHash built from the
        // current time. syncPendingAttendances later sends that hash, which the online payload in
        // submitAttendance does not include.
        offlineStore.enqueue(
            OfflineAttendanceEntity(
                userId = user.uid,
                userName = user.nama,
                companyId = user.companyId,
                tipe = tipe,
                timestamp = timestamp,
                lat = lat,
                lng = lng,
                photoPath = photoUrl,
                isWithinGeofence = isWithinGeofence,
                isMockSuspect = isMockSuspect,
                isFaceVerified = true,
                faceConfidenceScore = 0.95f,
                facialFeatureHash = "face_offline_${System.currentTimeMillis()}",
                syncStatus = "PENDING",
                dateStr = dateStr
            )
        )
    }

    /**
     * The flow is cold, so each collector repeats the local read and the network call. It emits
     * once when the server is unreachable or answers without success, and twice otherwise.
     */
    override fun getTodayAttendance(uid: String, companyId: String, dateStr: String): Flow<List<AttendanceRecord>> = flow {
        // Fetch local queue + Cloud History and combine them!
        val localRecords = offlineStore.getTodayLocalRecords(uid, dateStr)
        emit(localRecords) // Immediate offline-first emission

        // Any exception after the first emission is swallowed, so collectors keep the local-only
        // list.
        try {
            val res = apiClient.getJson("/attendance?company_id=$companyId&user_id=$uid")
            if (res.optBoolean("success")) {
                val array = res.optJSONArray("attendances") ?: JSONArray()
                val cloudRecords = mutableListOf<AttendanceRecord>()
                // Server records are matched to local ones by type alone; timestamps are not
                // compared.
                val cloudTypes = mutableSetOf<String>()

                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val type = obj.optString("type")
                    cloudTypes.add(type)
                    // Missing fields fall back to defaults. For example, a record without
                    // timestamp gets the current time, and one without coordinates gets 0.0, 0.0.
                    cloudRecords.add(
                        AttendanceRecord(
                            tipe = type,
                            timestamp = obj.optLong("timestamp", System.currentTimeMillis()),
                            lat = obj.optDouble("latitude", 0.0),
                            lng = obj.optDouble("longitude", 0.0),
                            photoUrl = obj.optString("photo_url"),
                            isWithinGeofence = obj.optBoolean("is_within_geofence", true),
                            isMockSuspect = obj.optBoolean("is_mock_suspect", false),
                            isFaceVerified = obj.optBoolean("is_face_verified", true),
                            faceConfidenceScore = obj.optDouble("face_confidence_score", 0.95).toFloat(),
                            isPendingSync = false,
                            syncStatusMessage = "Tersinkronisasi Cloud"
                        )
                    )
                }

                // Combine local pending records that are NOT yet on the server
                val mergedList = (cloudRecords + localRecords.filter { it.isPendingSync && !cloudTypes.contains(it.tipe) })
                    .sortedBy { it.timestamp }
                
                // A pending local record is kept only if no server record has the same type.
                // Example: the server has type A, and local pending entries have types A and B.
                // The merged list holds the server's A plus the local B, ordered by timestamp.
                emit(mergedList)
            }
        } catch (e: Exception) {
            // Keep the local-only emission on failures
        }
    }

    /**
     * Queued entries are posted one at a time. Rejected ones stay pending and are not counted. An
     * exception stops the loop and returns failure, but entries already marked stay synced.
     */
    override suspend fun syncPendingAttendances(): Result<Int> = withContext(Dispatchers.IO) {
        try {
            val pending = offlineStore.getPendingRecords()
            // An empty queue returns 0 without any network call.
            if (pending.isEmpty()) return@withContext Result.success(0)

            var syncedCount = 0
            for (entity in pending) {
                val payload = JSONObject().apply {
                    put("company_id", entity.companyId)
                    put("user_id", entity.userId)
                    put("user_name", entity.userName)
                    put("type", entity.tipe)
                    put("timestamp", entity.timestamp)
                    put("latitude", entity.lat)
                    put("longitude", entity.lng)
                    // The address text differs from the one the online path sends.
                    put("location_address", "Lokasi Kebun Presensi (Offline Sync)")
                    put("photo_url", entity.photoPath)
                    put("is_within_geofence", entity.isWithinGeofence)
                    put("is_mock_suspect", entity.isMockSuspect)
                    put("is_face_verified", entity.isFaceVerified)
                    put("face_confidence_score", entity.faceConfidenceScore)
                    put("facial_feature_hash", entity.facialFeatureHash)
                }

                val res = apiClient.postJson("/attendance", payload)
                if (res.optBoolean("success")) {
                    offlineStore.markSynced(entity.id)
                    syncedCount++
                }
            }
            Result.success(syncedCount)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The store's count flow is exposed as is, with no mapping or caching here.
     */
    override val pendingCountFlow: Flow<Int> = offlineStore.pendingCount
}

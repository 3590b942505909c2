/*
 * Keeps attendance records captured offline in a local SQLite table and exposes a live count of
 * rows whose sync status is PENDING. Records enter through enqueue. A sync path reads them oldest
 * first with getPendingRecords and flips each one to SYNCED with markSynced. getTodayLocalRecords
 * turns one user's rows for one date into AttendanceRecord values for display, labelled by sync
 * status. Every write, and the constructor, reruns a COUNT query into pendingCount.
 */
package com.example.pantaukerja.core.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.example.pantaukerja.core.contracts.AttendanceRecord
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * A single instance means every observer of pendingCount shares the same flow, which the write
 * methods here keep current.
 */
@Singleton
class OfflineAttendanceStore @Inject constructor(
    @ApplicationContext private val context: Context
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "pantaukerja_offline.db"
        private const val DATABASE_VERSION = 1

        private const val TABLE_NAME = "offline_attendance_queue"
        private const val COL_ID = "id"
        private const val COL_USER_ID = "user_id"
        private const val COL_USER_NAME = "user_name"
        private const val COL_COMPANY_ID = "company_id"
        private const val COL_TIPE = "tipe"
        private const val COL_TIMESTAMP = "timestamp"
        private const val COL_LAT = "lat"
        private const val COL_LNG = "lng"
        private const val COL_PHOTO_PATH = "photo_path"
        /**
         * The three boolean columns hold 1 or 0. The readers treat only 1 as true.
         */
        private const val COL_IS_WITHIN_GEOFENCE = "is_within_geofence"
        private const val COL_IS_MOCK_SUSPECT = "is_mock_suspect"
        private const val COL_IS_FACE_VERIFIED = "is_face_verified"
        private const val COL_FACE_CONFIDENCE = "face_confidence"
        private const val COL_FACE_HASH = "facial_feature_hash"
        private const val COL_SYNC_STATUS = "sync_status"
        /**
         * Rows are grouped by day by comparing this string exactly against the value the caller
         * passes, together with user_id.
         */
        private const val COL_DATE_STR = "date_str"
        private const val COL_CREATED_AT = "created_at"
    }

    /**
     * Only refreshPendingCount writes this value. It starts at 0 until the first count runs.
     */
    private val _pendingCount = MutableStateFlow(0)
    val pendingCount: StateFlow<Int> = _pendingCount.asStateFlow()

    /**
     * Seeds the flow with the count already stored on disk, which opens or creates the database
     * when the singleton is built.
     */
    init {
        refreshPendingCount()
    }

    /**
     * This runs on every open, before onCreate, so WAL is active from the start and reads can go
     * on while a write is in progress.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.enableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        // id is a TEXT primary key, so a second insert with the same id conflicts; enqueue
        // resolves that by replacing the row.
        val createTableSql = """
            CREATE TABLE $TABLE_NAME (
                $COL_ID TEXT PRIMARY KEY,
                $COL_USER_ID TEXT NOT NULL,
                $COL_USER_NAME TEXT NOT NULL,
                $COL_COMPANY_ID TEXT NOT NULL,
                $COL_TIPE TEXT NOT NULL,
                $COL_TIMESTAMP INTEGER NOT NULL,
                $COL_LAT REAL NOT NULL,
                $COL_LNG REAL NOT NULL,
                $COL_PHOTO_PATH TEXT NOT NULL,
                $COL_IS_WITHIN_GEOFENCE INTEGER NOT NULL,
                $COL_IS_MOCK_SUSPECT INTEGER NOT NULL,
                $COL_IS_FACE_VERIFIED INTEGER NOT NULL,
                $COL_FACE_CONFIDENCE REAL NOT NULL,
                $COL_FACE_HASH TEXT NOT NULL,
                $COL_SYNC_STATUS TEXT NOT NULL,
                $COL_DATE_STR TEXT NOT NULL,
                $COL_CREATED_AT INTEGER NOT NULL
            )
        """.trimIndent()
        db.execSQL(createTableSql)

        // Indeks untuk query per pengguna/tanggal dan per status sinkronisasi
        db.execSQL("CREATE INDEX idx_user_date ON $TABLE_NAME ($COL_USER_ID, $COL_DATE_STR)")
        // Serves the PENDING filter used by getPendingRecords and countPending.
        db.execSQL("CREATE INDEX idx_sync_status ON $TABLE_NAME ($COL_SYNC_STATUS)")
    }

    /**
     * Raising DATABASE_VERSION calls this and leaves the existing table as it is, so any schema
     * change would need its SQL here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Tidak ada migrasi
    }

    /**
     * Returns true when the insert or replacement produced a row, and false when
     * insertWithOnConflict reports -1.
     */
    suspend fun enqueue(record: OfflineAttendanceEntity): Boolean = withContext(Dispatchers.IO) {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COL_ID, record.id)
            put(COL_USER_ID, record.userId)
            put(COL_USER_NAME, record.userName)
            put(COL_COMPANY_ID, record.companyId)
            put(COL_TIPE, record.tipe)
            put(COL_TIMESTAMP, record.timestamp)
            put(COL_LAT, record.lat)
            put(COL_LNG, record.lng)
            put(COL_PHOTO_PATH, record.photoPath)
            put(COL_IS_WITHIN_GEOFENCE, if (record.isWithinGeofence) 1 else 0)
            put(COL_IS_MOCK_SUSPECT, if (record.isMockSuspect) 1 else 0)
            put(COL_IS_FACE_VERIFIED, if (record.isFaceVerified) 1 else 0)
            put(COL_FACE_CONFIDENCE, record.faceConfidenceScore)
            put(COL_FACE_HASH, record.facialFeatureHash)
            // The status comes from the caller. Only rows stored as exactly "PENDING" are counted
            // and returned by getPendingRecords.
            put(COL_SYNC_STATUS, record.syncStatus)
            put(COL_DATE_STR, record.dateStr)
            put(COL_CREATED_AT, record.createdAt)
        }
        // REPLACE removes any row with the same id and inserts this one. For example,
        // re-enqueueing a SYNCED id with status PENDING puts it back in the queue.
        val rowId = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // Runs after the insert, so observers see the new total, which is also refreshed when the
        // insert fails.
        refreshPendingCount()
        return@withContext rowId != -1L
    }

    /**
     * Returns every PENDING row ordered by timestamp, oldest first, so a sync loop replays events
     * in the order they were captured. Returns an empty list when none are pending.
     */
    suspend fun getPendingRecords(): List<OfflineAttendanceEntity> = withContext(Dispatchers.IO) {
        val list = mutableListOf<OfflineAttendanceEntity>()
        val db = readableDatabase
        val selection = "$COL_SYNC_STATUS = ?"
        // The match is a case-sensitive string comparison against the same literal that markSynced
        // and countPending rely on.
        val selectionArgs = arrayOf("PENDING")
        val cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, "$COL_TIMESTAMP ASC")
        // use closes the cursor even if getColumnIndexOrThrow throws because a column is missing.
        cursor.use {
            while (it.moveToNext()) {
                // face_confidence is stored as REAL and read back with getFloat, so the value
                // returns at float precision.
                list.add(
                    OfflineAttendanceEntity(
                        id = it.getString(it.getColumnIndexOrThrow(COL_ID)),
                        userId = it.getString(it.getColumnIndexOrThrow(COL_USER_ID)),
                        userName = it.getString(it.getColumnIndexOrThrow(COL_USER_NAME)),
                        companyId = it.getString(it.getColumnIndexOrThrow(COL_COMPANY_ID)),
                        tipe = it.getString(it.getColumnIndexOrThrow(COL_TIPE)),
                        timestamp = it.getLong(it.getColumnIndexOrThrow(COL_TIMESTAMP)),
                        lat = it.getDouble(it.getColumnIndexOrThrow(COL_LAT)),
                        lng = it.getDouble(it.getColumnIndexOrThrow(COL_LNG)),
                        photoPath = it.getString(it.getColumnIndexOrThrow(COL_PHOTO_PATH)),
                        isWithinGeofence = it.getInt(it.getColumnIndexOrThrow(COL_IS_WITHIN_GEOFENCE)) == 1,
                        isMockSuspect = it.getInt(it.getColumnIndexOrThrow(COL_IS_MOCK_SUSPECT)) == 1,
                        isFaceVerified = it.getInt(it.getColumnIndexOrThrow(COL_IS_FACE_VERIFIED)) == 1,
                        faceConfidenceScore = it.getFloat(it.getColumnIndexOrThrow(COL_FACE_CONFIDENCE)),
                        facialFeatureHash = it.getString(it.getColumnIndexOrThrow(COL_FACE_HASH)),
                        syncStatus = it.getString(it.getColumnIndexOrThrow(COL_SYNC_STATUS)),
                        dateStr = it.getString(it.getColumnIndexOrThrow(COL_DATE_STR)),
                        createdAt = it.getLong(it.getColumnIndexOrThrow(COL_CREATED_AT))
                    )
                )
            }
        }
        return@withContext list
    }

    /**
     * Rows are updated, not deleted, so synced rows stay visible to getTodayLocalRecords. An
     * unknown id updates zero rows without any error.
     */
    suspend fun markSynced(id: String) = withContext(Dispatchers.IO) {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COL_SYNC_STATUS, "SYNCED")
        }
        db.update(TABLE_NAME, values, "$COL_ID = ?", arrayOf(id))
        refreshPendingCount()
    }

    /**
     * Unlike getPendingRecords, this returns rows of every status for the given user and date,
     * ordered by timestamp.
     */
    suspend fun getTodayLocalRecords(userId: String, dateStr: String): List<AttendanceRecord> = withContext(Dispatchers.IO) {
        val list = mutableListOf<AttendanceRecord>()
        val db = readableDatabase
        val selection = "$COL_USER_ID = ? AND $COL_DATE_STR = ?"
        val selectionArgs = arrayOf(userId, dateStr)
        val cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, "$COL_TIMESTAMP ASC")
        cursor.use {
            while (it.moveToNext()) {
                // Read once and used for both the pending flag and the message. Any value other
                // than PENDING, not only SYNCED, is shown as synced to the cloud.
                val syncStatus = it.getString(it.getColumnIndexOrThrow(COL_SYNC_STATUS))
                // photoUrl receives the local file path that was stored at enqueue time.
                list.add(
                    AttendanceRecord(
                        tipe = it.getString(it.getColumnIndexOrThrow(COL_TIPE)),
                        timestamp = it.getLong(it.getColumnIndexOrThrow(COL_TIMESTAMP)),
                        lat = it.getDouble(it.getColumnIndexOrThrow(COL_LAT)),
                        lng = it.getDouble(it.getColumnIndexOrThrow(COL_LNG)),
                        photoUrl = it.getString(it.getColumnIndexOrThrow(COL_PHOTO_PATH)),
                        isWithinGeofence = it.getInt(it.getColumnIndexOrThrow(COL_IS_WITHIN_GEOFENCE)) == 1,
                        isMockSuspect = it.getInt(it.getColumnIndexOrThrow(COL_IS_MOCK_SUSPECT)) == 1,
                        isFaceVerified = it.getInt(it.getColumnIndexOrThrow(COL_IS_FACE_VERIFIED)) == 1,
                        faceConfidenceScore = it.getFloat(it.getColumnIndexOrThrow(COL_FACE_CONFIDENCE)),
                        isPendingSync = syncStatus == "PENDING",
                        syncStatusMessage = if (syncStatus == "PENDING") "Tersimpan di Perangkat (Offline)" else "Tersinkronisasi Cloud"
                    )
                )
            }
        }
        return@withContext list
    }

    /**
     * This is not wrapped in withContext, so the query runs on the caller's thread. The suspend
     * methods call it from within their IO context.
     */
    fun countPending(): Int {
        val db = readableDatabase
        val cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME WHERE $COL_SYNC_STATUS = 'PENDING'", null)
        return cursor.use {
            // COUNT always yields one row; the 0 fallback covers a cursor with no first row.
            if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    /**
     * Any exception from the query is caught, and pendingCount shows 0 instead of propagating the
     * error to enqueue or markSynced.
     */
    private fun refreshPendingCount() {
        try {
            _pendingCount.value = countPending()
        } catch (e: Exception) {
            _pendingCount.value = 0
        }
    }
}

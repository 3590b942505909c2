/*
 * Stores and reads piece-work output records in Firestore under
 * companies/{companyId}/work_outputs. Submission and verification resolve the company from the
 * signed-in user that AuthContract returns, while the company-wide feed takes the company id as an
 * argument. Submitting builds a record, compares the claimed quantity with the AI-detected count,
 * and writes the document. Two live queries turn each snapshot into a list of records, newest
 * first. Verification changes only the status fields of one existing document, and the summary
 * totals an in-memory list without touching Firestore.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.WorkOutputContract
import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import com.example.pantaukerja.core.contracts.model.WorkOutputSummary
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

@Singleton
class WorkOutputRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthContract
) : WorkOutputContract {

    /**
     * Returns the record it built, not one re-read from Firestore, so its status is "PENDING" even
     * though the written map has no status field; readers also fall back to "PENDING" when that
     * field is absent.
     */
    override suspend fun submitWorkOutput(
        sector: String,
        locationBlock: String,
        quantity: Double,
        unit: String,
        ratePerUnitRp: Double,
        photoFile: File?,
        notes: String,
        aiDetectedCount: Double,
        aiConfidencePct: Double
    ): Result<WorkOutputRecord> {
        return try {
            // Without a signed-in user this returns a failure before any id is made or any write
            // is attempted.
            val user = authRepository.getCurrentUser()
                ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            // The random UUID is both the Firestore document id and the stored "id" field, so the
            // two always match for records written here.
            val outputId = UUID.randomUUID().toString()
            val now = DateTimeUtils.getCurrentTimestamp()
            val today = DateTimeUtils.getTodayDateString()

            // A positive diff means more was claimed than the AI counted. For example, quantity
            // 112 and aiDetectedCount 100 give diff 12.
            val diff = quantity - aiDetectedCount
            // The limit is 10% of the AI count. With aiDetectedCount 100, a quantity from 90 to
            // 110 is verified, and 112 is not. An AI count of 0 is never verified, even when the
            // quantity is also 0.
            val isVerified = aiDetectedCount > 0 && abs(diff) <= (aiDetectedCount * 0.1) // toleransi delta YOLO 10%

            // calculatedEarningsRp is fixed at submit time as quantity times rate; for example, 50
            // units at 2000 Rp give 100000 Rp.
            val record = WorkOutputRecord(
                id = outputId,
                userId = user.uid,
                userName = user.nama,
                companyId = user.companyId,
                timestamp = now,
                dateStr = today,
                sector = sector,
                locationBlock = locationBlock,
                quantity = quantity,
                unit = unit,
                ratePerUnitRp = ratePerUnitRp,
                calculatedEarningsRp = quantity * ratePerUnitRp,
                photoUri = photoFile?.absolutePath,
                notes = notes,
                aiDetectedCount = aiDetectedCount,
                aiConfidencePct = aiConfidencePct,
                countDifference = diff,
                yoloVerified = isVerified,
                status = "PENDING"
            )

            // The map type allows no null values, so a missing photo is written as "". Readers
            // then see "" rather than null for photoUri.
            val dataMap = hashMapOf<String, Any>(
                "id" to record.id,
                "userId" to record.userId,
                "userName" to record.userName,
                "companyId" to record.companyId,
                "timestamp" to record.timestamp,
                "dateStr" to record.dateStr,
                "sector" to record.sector,
                "locationBlock" to record.locationBlock,
                "quantity" to record.quantity,
                "unit" to record.unit,
                "ratePerUnitRp" to record.ratePerUnitRp,
                "calculatedEarningsRp" to record.calculatedEarningsRp,
                "photoUri" to (record.photoUri ?: ""),
                "notes" to record.notes,
                "aiDetectedCount" to record.aiDetectedCount,
                "aiConfidencePct" to record.aiConfidencePct,
                "countDifference" to record.countDifference,
                "yoloVerified" to record.yoloVerified
            )

            // set() replaces any document with the same id. await() suspends until the write
            // finishes, and a failed write surfaces as an exception that the catch below handles.
            firestore.collection("companies").document(user.companyId)
                .collection("work_outputs")
                .document(outputId)
                .set(dataMap)
                .await()

            Result.success(record)
        } catch (e: Exception) {
            // Both Firestore errors and any exception from the code above end up here as a failed
            // Result and are not thrown to the caller.
            Result.failure(e)
        }
    }

    /**
     * Filters by the userId argument but scopes the query to the current user's company. It keeps
     * emitting a new list each time the matching documents change.
     */
    override fun getMyWorkOutputs(userId: String): Flow<List<WorkOutputRecord>> = callbackFlow {
        val user = authRepository.getCurrentUser()
        // With no signed-in user, collectors get one empty list and the flow ends at once.
        if (user == null) {
            trySend(emptyList())
            close()
            return@callbackFlow
        }

        // Combining an equality filter on userId with ordering on timestamp needs a matching
        // composite index in Firestore, or the listener reports an error.
        val listener = firestore.collection("companies").document(user.companyId)
            .collection("work_outputs")
            .whereEqualTo("userId", userId)
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // A listener error is emitted as an empty list, so collectors cannot tell it
                    // apart from having no records.
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                // Missing fields fall back to defaults here, such as sector "SAWIT" and unit
                // "Unit". The verification fields stay null until verifyWorkOutput has run on that
                // document.
                val list = snapshot?.documents?.map { doc ->
                    WorkOutputRecord(
                        id = doc.getString("id") ?: doc.id,
                        userId = doc.getString("userId") ?: "",
                        userName = doc.getString("userName") ?: "",
                        companyId = doc.getString("companyId") ?: "",
                        timestamp = doc.getLong("timestamp") ?: 0L,
                        dateStr = doc.getString("dateStr") ?: "",
                        sector = doc.getString("sector") ?: "SAWIT",
                        locationBlock = doc.getString("locationBlock") ?: "",
                        quantity = doc.getDouble("quantity") ?: 0.0,
                        unit = doc.getString("unit") ?: "Unit",
                        ratePerUnitRp = doc.getDouble("ratePerUnitRp") ?: 0.0,
                        calculatedEarningsRp = doc.getDouble("calculatedEarningsRp") ?: 0.0,
                        photoUri = doc.getString("photoUri"),
                        notes = doc.getString("notes") ?: "",
                        aiDetectedCount = doc.getDouble("aiDetectedCount") ?: 0.0,
                        aiConfidencePct = doc.getDouble("aiConfidencePct") ?: 0.0,
                        countDifference = doc.getDouble("countDifference") ?: 0.0,
                        yoloVerified = doc.getBoolean("yoloVerified") ?: false,
                        status = doc.getString("status") ?: "PENDING",
                        verifiedBy = doc.getString("verifiedBy"),
                        verifiedAt = doc.getLong("verifiedAt"),
                        verificationNotes = doc.getString("verificationNotes")
                    )
                } ?: emptyList()
                // trySend does not suspend inside the callback, and its result is ignored.
                trySend(list)
            }

        // Keeps the flow open until the collector cancels, then removes the snapshot listener.
        awaitClose { listener.remove() }
    }

    /**
     * Uses the given companyId directly and does not check the signed-in user, so it returns every
     * worker's records for that company.
     */
    override fun getCompanyWorkOutputs(companyId: String): Flow<List<WorkOutputRecord>> = callbackFlow {
        val listener = firestore.collection("companies").document(companyId)
            .collection("work_outputs")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                // Uses the same field mapping and defaults as getMyWorkOutputs.
                val list = snapshot?.documents?.map { doc ->
                    WorkOutputRecord(
                        id = doc.getString("id") ?: doc.id,
                        userId = doc.getString("userId") ?: "",
                        userName = doc.getString("userName") ?: "",
                        companyId = doc.getString("companyId") ?: "",
                        timestamp = doc.getLong("timestamp") ?: 0L,
                        dateStr = doc.getString("dateStr") ?: "",
                        sector = doc.getString("sector") ?: "SAWIT",
                        locationBlock = doc.getString("locationBlock") ?: "",
                        quantity = doc.getDouble("quantity") ?: 0.0,
                        unit = doc.getString("unit") ?: "Unit",
                        ratePerUnitRp = doc.getDouble("ratePerUnitRp") ?: 0.0,
                        calculatedEarningsRp = doc.getDouble("calculatedEarningsRp") ?: 0.0,
                        photoUri = doc.getString("photoUri"),
                        notes = doc.getString("notes") ?: "",
                        aiDetectedCount = doc.getDouble("aiDetectedCount") ?: 0.0,
                        aiConfidencePct = doc.getDouble("aiConfidencePct") ?: 0.0,
                        countDifference = doc.getDouble("countDifference") ?: 0.0,
                        yoloVerified = doc.getBoolean("yoloVerified") ?: false,
                        status = doc.getString("status") ?: "PENDING",
                        verifiedBy = doc.getString("verifiedBy"),
                        verifiedAt = doc.getLong("verifiedAt"),
                        verificationNotes = doc.getString("verificationNotes")
                    )
                } ?: emptyList()
                trySend(list)
            }

        awaitClose { listener.remove() }
    }

    /**
     * Locates the document through the current user's company. outputId must belong to that
     * company for the update to find it.
     */
    override suspend fun verifyWorkOutput(
        outputId: String,
        isApproved: Boolean,
        verifiedBy: String,
        notes: String?
    ): Result<Unit> {
        return try {
            val user = authRepository.getCurrentUser()
                ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            
            // Any call with isApproved false marks the record as rejected. No check is made on its
            // current status, so a verified record can be rejected again.
            val statusStr = if (isApproved) "VERIFIED" else "REJECTED"

            val updateMap = hashMapOf<String, Any>(
                "status" to statusStr,
                "verifiedBy" to verifiedBy,
                "verifiedAt" to DateTimeUtils.getCurrentTimestamp(),
                "verificationNotes" to (notes ?: "")
            )

            // update() fails with an exception if the document does not exist. The submitted
            // fields are left unchanged.
            firestore.collection("companies").document(user.companyId)
                .collection("work_outputs")
                .document(outputId)
                .update(updateMap)
                .await()

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Works only on the list passed in, so the figures match whatever the caller filtered, such as
     * one worker's feed.
     */
    override fun calculateSummary(records: List<WorkOutputRecord>): WorkOutputSummary {
        var totalQty = 0.0
        var totalEarnings = 0.0
        var verifiedCount = 0
        var pendingCount = 0
        var rejectedCount = 0

        for (record in records) {
            totalQty += record.quantity
            totalEarnings += record.calculatedEarningsRp
            // A status other than these three adds to the quantity and earnings totals but to no
            // count. For example, three records, one VERIFIED and two with other statuses, give
            // verifiedCount 1 and the other two counts 0.
            when (record.status) {
                "VERIFIED" -> verifiedCount++
                "PENDING" -> pendingCount++
                "REJECTED" -> rejectedCount++
            }
        }

        return WorkOutputSummary(
            totalQuantity = totalQty,
            totalEarningsRp = totalEarnings,
            verifiedCount = verifiedCount,
            pendingCount = pendingCount,
            rejectedCount = rejectedCount
        )
    }
}

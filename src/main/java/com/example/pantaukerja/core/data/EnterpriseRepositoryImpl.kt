/*
 * Stores and streams company-scoped HR and site-operations records in Firestore: leave or
 * allowance submissions, announcements, incident reports that can be anonymous, vehicle pre-use
 * inspections and shift swap requests. Each write method reads the signed-in user from the auth
 * contract, builds a model with a random UUID and the current timestamp, copies it into a field
 * map and writes it under companies/{companyId}/<collection>/{id}. Writes return the built model
 * in Result.success, or the caught exception in Result.failure. Each read is a callbackFlow
 * wrapping a snapshot listener ordered by timestamp descending; it maps documents with per-field
 * defaults and removes the listener when collection stops. Writes always take the company from the
 * signed-in user, while three of the four reads take it from the caller's companyId argument.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.EnterpriseContract
import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.contracts.model.P2HInspection
import com.example.pantaukerja.core.contracts.model.ShiftSwapRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton repository whose only state is the injected Firestore instance and auth contract, so
 * concurrent callers share one Firestore entry point.
 */
@Singleton
class EnterpriseRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthContract
) : EnterpriseContract {

    /**
     * Creates a new submission in the PENDING state for the signed-in user, scoped to that user's
     * company.
     */
    override suspend fun submitLeaveOrAllowance(
        type: String,
        startDate: String,
        endDate: String,
        reason: String
    ): Result<EmployeeSubmission> {
        return try {
            // With no signed-in user this returns a failure before any Firestore call; the early
            // return inside try yields the Result directly.
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            // The UUID is both the document ID and the stored "id" field, so the readers' fallback
            // to doc.id gives the same value.
            val submissionId = UUID.randomUUID().toString()
            val timestamp = DateTimeUtils.getCurrentTimestamp()

            // reviewedBy and reviewerNotes are not passed here and are left out of the map below;
            // they exist in Firestore only after approveSubmission updates the document, and
            // readers see them as null until then.
            val submission = EmployeeSubmission(
                id = submissionId,
                userId = user.uid,
                userName = user.nama,
                companyId = user.companyId,
                type = type,
                startDate = startDate,
                endDate = endDate,
                reason = reason,
                status = "PENDING",
                timestamp = timestamp
            )

            // Keys must match the names the submission readers pass to getString and getLong, or
            // those fields come back as their defaults.
            val subMap = hashMapOf(
                "id" to submission.id,
                "userId" to submission.userId,
                "userName" to submission.userName,
                "companyId" to submission.companyId,
                "type" to submission.type,
                "startDate" to submission.startDate,
                "endDate" to submission.endDate,
                "reason" to submission.reason,
                "status" to submission.status,
                "timestamp" to submission.timestamp
            )

            // set replaces the whole document at this ID, and await suspends until the write task
            // finishes; a failed task throws into the catch below.
            firestore.collection("companies").document(user.companyId)
                .collection("submissions").document(submissionId)
                .set(subMap).await()

            Result.success(submission)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Streams one user's submissions from the signed-in user's company; the userId argument, not
     * the session uid, picks the rows. Firestore needs a composite index for an equality filter
     * combined with ordering on another field, and without it the listener reports an error.
     */
    override fun getMySubmissions(userId: String): Flow<List<EmployeeSubmission>> = callbackFlow {
        val user = authRepository.getCurrentUser()
        // With no session, a single empty list is emitted and the channel closed; returning
        // without awaitClose is allowed because callbackFlow only demands it while the channel is
        // still open for sending.
        if (user == null) {
            trySend(emptyList())
            close()
            return@callbackFlow
        }

        val listener = firestore.collection("companies").document(user.companyId)
            .collection("submissions")
            .whereEqualTo("userId", userId)
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // Errors become an empty list, so a collector cannot tell a failed query from
                    // a company with no rows; the listener stays registered.
                    trySend(emptyList())
                    return@addSnapshotListener
                }

                // A null snapshot yields an empty list. Missing fields take defaults; for example,
                // a document with no "type" and no "status" reads as CUTI and PENDING, and one
                // with no "id" uses its document ID.
                val list = snapshot?.documents?.map { doc ->
                    EmployeeSubmission(
                        id = doc.getString("id") ?: doc.id,
                        userId = doc.getString("userId") ?: "",
                        userName = doc.getString("userName") ?: "",
                        companyId = doc.getString("companyId") ?: "",
                        type = doc.getString("type") ?: "CUTI",
                        startDate = doc.getString("startDate") ?: "",
                        endDate = doc.getString("endDate") ?: "",
                        reason = doc.getString("reason") ?: "",
                        status = doc.getString("status") ?: "PENDING",
                        reviewedBy = doc.getString("reviewedBy"),
                        reviewerNotes = doc.getString("reviewerNotes"),
                        timestamp = doc.getLong("timestamp") ?: 0L
                    )
                } ?: emptyList()

                // The result of trySend is ignored, so an emission that cannot be delivered is
                // dropped without error.
                trySend(list)
            }

        // Suspends until the collector cancels, then detaches the listener so Firestore stops
        // pushing snapshots.
        awaitClose { listener.remove() }
    }

    /**
     * Streams every submission of the given company with no session check; the mapping duplicates
     * getMySubmissions, so a field change must be made in both places.
     */
    override fun getCompanySubmissions(companyId: String): Flow<List<EmployeeSubmission>> = callbackFlow {
        val listener = firestore.collection("companies").document(companyId)
            .collection("submissions")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }

                val list = snapshot?.documents?.map { doc ->
                    EmployeeSubmission(
                        id = doc.getString("id") ?: doc.id,
                        userId = doc.getString("userId") ?: "",
                        userName = doc.getString("userName") ?: "",
                        companyId = doc.getString("companyId") ?: "",
                        type = doc.getString("type") ?: "CUTI",
                        startDate = doc.getString("startDate") ?: "",
                        endDate = doc.getString("endDate") ?: "",
                        reason = doc.getString("reason") ?: "",
                        status = doc.getString("status") ?: "PENDING",
                        reviewedBy = doc.getString("reviewedBy"),
                        reviewerNotes = doc.getString("reviewerNotes"),
                        timestamp = doc.getLong("timestamp") ?: 0L
                    )
                } ?: emptyList()

                trySend(list)
            }

        awaitClose { listener.remove() }
    }

    /**
     * Marks a submission approved and records who reviewed it. The status comes from the role
     * argument, while the reviewer label uses the session user's own role.
     */
    override suspend fun approveSubmission(
        id: String,
        role: String,
        notes: String?
    ): Result<Unit> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            // Case-insensitive substring match: "Direktur Utama" gives APPROVED_BY_DIRECTOR, while
            // "HRD" or an empty string gives APPROVED_BY_HRD.
            val nextStatus = when {
                role.contains("direktur", ignoreCase = true) -> "APPROVED_BY_DIRECTOR"
                else -> "APPROVED_BY_HRD"
            }

            // Only these three fields change. For example, nama "X" with role "hrd" stores
            // reviewedBy "X (HRD)", and null notes store "Disetujui".
            val updates = hashMapOf<String, Any?>(
                "status" to nextStatus,
                "reviewedBy" to "${user.nama} (${user.role.uppercase()})",
                "reviewerNotes" to (notes ?: "Disetujui")
            )

            // update fails when no document has this ID in the user's company, and that failure
            // comes back as Result.failure.
            firestore.collection("companies").document(user.companyId)
                .collection("submissions").document(id)
                .update(updates).await()

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Streams a company's announcements newest first; missing author fields read as "Pimpinan PT"
     * and "HRD", and a missing priority reads as NORMAL.
     */
    override fun getAnnouncements(companyId: String): Flow<List<Announcement>> = callbackFlow {
        val listener = firestore.collection("companies").document(companyId)
            .collection("announcements")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }

                val list = snapshot?.documents?.map { doc ->
                    Announcement(
                        id = doc.getString("id") ?: doc.id,
                        title = doc.getString("title") ?: "",
                        content = doc.getString("content") ?: "",
                        authorName = doc.getString("authorName") ?: "Pimpinan PT",
                        authorRole = doc.getString("authorRole") ?: "HRD",
                        priority = doc.getString("priority") ?: "NORMAL",
                        companyId = doc.getString("companyId") ?: "",
                        timestamp = doc.getLong("timestamp") ?: 0L
                    )
                } ?: emptyList()

                trySend(list)
            }

        awaitClose { listener.remove() }
    }

    /**
     * Publishes an announcement under the signed-in user's name and company; the priority string
     * is stored exactly as given.
     */
    override suspend fun broadcastAnnouncement(
        title: String,
        content: String,
        priority: String
    ): Result<Announcement> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            val announceId = UUID.randomUUID().toString()
            val timestamp = DateTimeUtils.getCurrentTimestamp()

            val announcement = Announcement(
                id = announceId,
                title = title,
                content = content,
                authorName = user.nama,
                authorRole = user.role.uppercase(),
                priority = priority,
                companyId = user.companyId,
                timestamp = timestamp
            )

            val map = hashMapOf(
                "id" to announcement.id,
                "title" to announcement.title,
                "content" to announcement.content,
                "authorName" to announcement.authorName,
                "authorRole" to announcement.authorRole,
                "priority" to announcement.priority,
                "companyId" to announcement.companyId,
                "timestamp" to announcement.timestamp
            )

            firestore.collection("companies").document(user.companyId)
                .collection("announcements").document(announceId)
                .set(map).await()

            Result.success(announcement)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Files an incident report in the NEW state under the user's company.
     */
    override suspend fun submitLaporPak(
        category: String,
        description: String,
        isAnonymous: Boolean
    ): Result<LaporPakIncident> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            val incidentId = UUID.randomUUID().toString()
            val timestamp = DateTimeUtils.getCurrentTimestamp()

            // When anonymous, a fixed label replaces the name; the map below holds no user ID in
            // either case, so the document itself does not name the reporter when isAnonymous is
            // set.
            val reporterName = if (isAnonymous) "Pelapor Rahasia (Anonim)" else user.nama

            val incident = LaporPakIncident(
                id = incidentId,
                companyId = user.companyId,
                isAnonymous = isAnonymous,
                reporterName = reporterName,
                category = category,
                description = description,
                status = "NEW",
                timestamp = timestamp
            )

            val map = hashMapOf(
                "id" to incident.id,
                "companyId" to incident.companyId,
                "isAnonymous" to incident.isAnonymous,
                "reporterName" to incident.reporterName,
                "category" to incident.category,
                "description" to incident.description,
                "status" to incident.status,
                "timestamp" to incident.timestamp
            )

            firestore.collection("companies").document(user.companyId)
                .collection("lapor_pak").document(incidentId)
                .set(map).await()

            Result.success(incident)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Streams a company's incident reports newest first; a document without an "isAnonymous" field
     * reads as anonymous, with reporter "Anonim" and category PELECEHAN_SEKSUAL.
     */
    override fun getLaporPakIncidents(companyId: String): Flow<List<LaporPakIncident>> = callbackFlow {
        val listener = firestore.collection("companies").document(companyId)
            .collection("lapor_pak")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(emptyList())
                    return@addSnapshotListener
                }

                val list = snapshot?.documents?.map { doc ->
                    LaporPakIncident(
                        id = doc.getString("id") ?: doc.id,
                        companyId = doc.getString("companyId") ?: "",
                        isAnonymous = doc.getBoolean("isAnonymous") ?: true,
                        reporterName = doc.getString("reporterName") ?: "Anonim",
                        category = doc.getString("category") ?: "PELECEHAN_SEKSUAL",
                        description = doc.getString("description") ?: "",
                        status = doc.getString("status") ?: "NEW",
                        timestamp = doc.getLong("timestamp") ?: 0L
                    )
                } ?: emptyList()

                trySend(list)
            }

        awaitClose { listener.remove() }
    }

    /**
     * Records a vehicle pre-use inspection; the document sits under the user's company path, but
     * its fields hold no companyId.
     */
    override suspend fun submitP2H(
        vehicleId: String,
        vehicleType: String,
        brakesOk: Boolean,
        steeringOk: Boolean,
        oilOk: Boolean,
        tiresOk: Boolean,
        lightsOk: Boolean,
        notes: String
    ): Result<P2HInspection> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            val p2hId = UUID.randomUUID().toString()
            val timestamp = DateTimeUtils.getCurrentTimestamp()

            // Only brakes, steering and oil decide the flag; tires and lights are stored but never
            // change it. For example, tiresOk=false with the rest true gives false, while
            // oilOk=false gives true.
            val isUnsafe = !brakesOk || !steeringOk || !oilOk

            val inspection = P2HInspection(
                id = p2hId,
                userId = user.uid,
                userName = user.nama,
                vehicleId = vehicleId,
                vehicleType = vehicleType,
                isBrakesOk = brakesOk,
                isSteeringOk = steeringOk,
                isOilHydraulicOk = oilOk,
                isTiresOk = tiresOk,
                isLightsAlarmOk = lightsOk,
                isUnsafeToOperate = isUnsafe,
                notes = notes,
                timestamp = timestamp
            )

            val map = hashMapOf(
                "id" to inspection.id,
                "userId" to inspection.userId,
                "userName" to inspection.userName,
                "vehicleId" to inspection.vehicleId,
                "vehicleType" to inspection.vehicleType,
                "isBrakesOk" to inspection.isBrakesOk,
                "isSteeringOk" to inspection.isSteeringOk,
                "isOilHydraulicOk" to inspection.isOilHydraulicOk,
                "isTiresOk" to inspection.isTiresOk,
                "isLightsAlarmOk" to inspection.isLightsAlarmOk,
                "isUnsafeToOperate" to inspection.isUnsafeToOperate,
                "notes" to inspection.notes,
                "timestamp" to inspection.timestamp
            )

            firestore.collection("companies").document(user.companyId)
                .collection("p2h_inspections").document(p2hId)
                .set(map).await()

            Result.success(inspection)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Files a shift swap request waiting on a supervisor; the colleague is named only by the given
     * string, with no user ID.
     */
    override suspend fun requestShiftSwap(
        colleagueName: String,
        myShiftDate: String,
        targetShiftDate: String,
        reason: String
    ): Result<ShiftSwapRequest> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            val swapId = UUID.randomUUID().toString()
            val timestamp = DateTimeUtils.getCurrentTimestamp()

            val request = ShiftSwapRequest(
                id = swapId,
                requesterId = user.uid,
                requesterName = user.nama,
                colleagueName = colleagueName,
                myShiftDate = myShiftDate,
                targetShiftDate = targetShiftDate,
                reason = reason,
                status = "PENDING_SUPERVISOR",
                timestamp = timestamp
            )

            val map = hashMapOf(
                "id" to request.id,
                "requesterId" to request.requesterId,
                "requesterName" to request.requesterName,
                "colleagueName" to request.colleagueName,
                "myShiftDate" to request.myShiftDate,
                "targetShiftDate" to request.targetShiftDate,
                "reason" to request.reason,
                "status" to request.status,
                "timestamp" to request.timestamp
            )

            // Like the P2H write, the stored fields hold no companyId, so the company is known
            // only from the document path.
            firestore.collection("companies").document(user.companyId)
                .collection("shift_swaps").document(swapId)
                .set(map).await()

            Result.success(request)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

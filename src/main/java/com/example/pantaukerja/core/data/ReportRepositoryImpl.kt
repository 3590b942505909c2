/*
 * Saves a field report for the signed-in user as a Firestore document under that user's company.
 * submitReport first resolves the user through AuthContract.getCurrentUser, so it needs both a
 * Firebase session and an active profile. It then builds a map of snake_case fields and writes it
 * to companies/{companyId}/reports/{reportId}. Every error, including a missing session, is
 * returned as Result.failure.
 */
package com.example.pantaukerja.core.data

import android.net.Uri
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.ReportContract
import com.google.firebase.firestore.FirebaseFirestore
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class ReportRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthContract
) : ReportContract {

    override suspend fun submitReport(
        kategori: String,
        photoUri: Uri?, // Foto tidak diunggah; hanya link tiruan yang disimpan
        lat: Double,
        lng: Double,
        catatan: String?
    ): Result<Unit> {
        return try {
            val user = authRepository.getCurrentUser() ?: return Result.failure(Exception("Sesi aktif tidak ditemukan"))
            
            // The same UUID serves as the document id and the report_id field, so the stored field
            // always matches the document path.
            val reportId = UUID.randomUUID().toString()
            // Epoch milliseconds from the device clock.
            val timestamp = System.currentTimeMillis()
            val mockPhotoLink = "https://drive.google.com/open?id=mock_${UUID.randomUUID()}"

            // A null catatan is written as a null field rather than being left out.
            val report = hashMapOf(
                "report_id" to reportId,
                "uid" to user.uid,
                "kategori" to kategori,
                "photo_drive_link" to mockPhotoLink,
                "lat" to lat,
                "lng" to lng,
                "timestamp" to timestamp,
                "catatan" to catatan
            )

            firestore.collection("companies")
                .document(user.companyId)
                .collection("reports")
                .document(reportId)
                .set(report)
                .await()

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

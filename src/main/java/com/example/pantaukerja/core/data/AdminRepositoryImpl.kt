/*
 * Carries out admin tasks against Firebase: it creates companies and user accounts, switches a
 * user's active flag, and streams live lists of companies and of one company's users. Records live
 * under companies/{companyId}. Each user sits in that company's users subcollection, keyed by
 * their Auth uid. The suspend writes catch exceptions and return them as a failed Result instead
 * of throwing. The two listeners are exposed as Flows that end on a listener error and detach when
 * collection stops.
 */
package com.example.pantaukerja.core.data

import android.content.Context
import com.example.pantaukerja.core.contracts.AdminContract
import com.example.pantaukerja.core.contracts.Company
import com.example.pantaukerja.core.contracts.model.User
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.security.SecureRandom
import java.util.UUID

@Singleton
class AdminRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val firestore: FirebaseFirestore
) : AdminContract {

    override suspend fun createCompany(namaPt: String, alamat: String): Result<String> {
        return try {
            // One random UUID string serves as both the document id and the stored companyId
            // field, so the two always match.
            val companyId = UUID.randomUUID().toString()
            val companyDoc = hashMapOf(
                "companyId" to companyId,
                "nama_pt" to namaPt,
                "alamat" to alamat,
                "active" to true
            )
            firestore.collection("companies").document(companyId).set(companyDoc).await()
            Result.success(companyId)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun createUser(email: String, nama: String, role: String, companyId: String, teamId: String?): Result<User> {
        var tempApp: FirebaseApp? = null
        return try {
            // Password awal acak; pengguna menetapkan passwordnya sendiri lewat email reset password
            val initialPassword = generateInitialPassword()

            // Inisialisasi FirebaseApp sementara agar Admin TIDAK kehilangan session/login-nya.
            val options = FirebaseApp.getInstance().options
            // The current time in milliseconds is added to the app name so each call registers its
            // own app name. Signing up through this separate app leaves the default app's
            // signed-in admin untouched.
            tempApp = FirebaseApp.initializeApp(context, options, "temp_app_${System.currentTimeMillis()}")
            val tempAuth = FirebaseAuth.getInstance(tempApp)

            // Buat Auth akun di temporary instance
            val authResult = tempAuth.createUserWithEmailAndPassword(email, initialPassword).await()
            // A missing user becomes an exception, so the catch block deletes the temporary app
            // and returns a failure.
            val newUid = authResult.user?.uid ?: throw Exception("Gagal membuat UID baru")

            // Kirim email agar pengguna baru dapat menetapkan passwordnya
            tempAuth.sendPasswordResetEmail(email).await()

            // Menghapus app sementara setelah sukses
            tempApp.delete()

            // Daftarkan kondisi ke firestore utama dari Admin
            val userDoc = hashMapOf(
                "uid" to newUid,
                "nama" to nama,
                "email" to email,
                "role" to role,
                "team_id" to (teamId ?: ""),
                "active" to true
            )
            // This write goes through the injected firestore, not tempApp. A null teamId is stored
            // as an empty string.
            firestore.collection("companies").document(companyId)
                .collection("users").document(newUid).set(userDoc).await()

            // The returned User keeps teamId as passed, possibly null, while the stored document
            // holds "" in that case.
            Result.success(User(newUid, nama, role, companyId, teamId, true))
        } catch (e: Exception) {
            // A failed step also removes the temporary app; delete does nothing on one already deleted.
            tempApp?.delete()
            Result.failure(e)
        }
    }

    override suspend fun setUserActiveStatus(companyId: String, uid: String, active: Boolean): Result<Unit> {
        return try {
            firestore.collection("companies").document(companyId)
                .collection("users").document(uid).update("active", active).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun getCompanyUsers(companyId: String): Flow<List<User>> = callbackFlow {
        val registration = firestore.collection("companies").document(companyId)
            .collection("users")
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // Closing with the error ends the flow, so collectors receive the exception
                    // and no further lists arrive.
                    close(e)
                    return@addSnapshotListener
                }
                // Missing fields default to "" for strings and true for active. A user saved with
                // a null teamId reads back as "" here, not null.
                val users = snapshot?.documents?.map {
                    User(
                        uid = it.id,
                        nama = it.getString("nama") ?: "",
                        role = it.getString("role") ?: "",
                        companyId = companyId,
                        teamId = it.getString("team_id"),
                        active = it.getBoolean("active") ?: true
                    )
                } ?: emptyList()
                // The result of trySend is not checked.
                trySend(users)
            }
        // The producer stays suspended until the collector cancels or the flow is closed, and then
        // the Firestore listener is removed.
        awaitClose { registration.remove() }
    }

    override fun getAllCompanies(): Flow<List<Company>> = callbackFlow {
        val registration = firestore.collection("companies")
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    close(e)
                    return@addSnapshotListener
                }
                val list = snapshot?.documents?.map {
                    // createCompany never writes dibuat_oleh, so companies created by this class
                    // read it as "".
                    Company(
                        companyId = it.id,
                        namaPt = it.getString("nama_pt") ?: "",
                        alamat = it.getString("alamat") ?: "",
                        dibuatOleh = it.getString("dibuat_oleh") ?: "",
                        active = it.getBoolean("active") ?: true
                    )
                } ?: emptyList()
                trySend(list)
            }
        awaitClose { registration.remove() }
    }

    private fun generateInitialPassword(): String {
        val bytes = ByteArray(24)
        SecureRandom().nextBytes(bytes)
        // The 24 random bytes each become two lowercase hex digits, giving a 48-character
        // password.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}

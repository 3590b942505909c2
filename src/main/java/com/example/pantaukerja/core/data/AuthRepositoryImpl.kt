/*
 * Keeps the signed-in app user in a StateFlow that a Firebase auth listener, login and logout all
 * update. Each uid is resolved through fetchUserFromFirestore. An active super_admins document
 * gives a fixed super admin user. Otherwise the first match in any "users" collection group gives
 * an employee whose companyId comes from the document path. Both login and the listener sign out a
 * profile marked inactive. getCurrentUser prefers the cached state and reads Firestore only while
 * that state is null.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.model.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val firebaseAuth: FirebaseAuth,
    private val firestore: FirebaseFirestore
) : AuthContract {

    /**
     * Starts null and is written only by the listener path, login and logout.
     */
    private val _currentUserState = MutableStateFlow<User?>(null)
    override val currentUserState: StateFlow<User?> = _currentUserState.asStateFlow()

    init {
        // Registered once for the singleton's lifetime. A sign-out clears the state at once, while
        // a sign-in starts an IO fetch whose result arrives later.
        firebaseAuth.addAuthStateListener { auth ->
            val uid = auth.currentUser?.uid
            if (uid == null) {
                _currentUserState.value = null
            } else {
                // Asinkron fetch from Firestore if UID authenticated
                CoroutineScope(Dispatchers.IO).launch {
                    fetchAndEmitUser(uid)
                }
            }
        }
    }

    private suspend fun fetchAndEmitUser(uid: String) {
        try {
            val user = fetchUserFromFirestore(uid)
            // A disabled profile is signed out, as login does. A fetch that ends after a sign-out
            // or a switch to another account leaves the state to the newer event.
            if (user != null && !user.active) firebaseAuth.signOut()
            else if (firebaseAuth.currentUser?.uid == uid) _currentUserState.value = user
        } catch (e: Exception) {
            // A failed read keeps the last known state while the Firebase session stays signed in;
            // getCurrentUser reads again while it is null.
        }
    }

    private suspend fun fetchUserFromFirestore(uid: String): User? {
        // Cek tabel super_admins
        val saSnap = firestore.collection("super_admins").document(uid).get().await()
        // A super_admins document whose active flag is missing or false falls through to the
        // employee search, so the same uid can still resolve as an employee.
        if (saSnap.exists() && saSnap.getBoolean("active") == true) {
            return User(
                uid = uid,
                nama = "Super Admin",
                role = "super_admin",
                companyId = "global"
            )
        }

        // Cek di users collection grup untuk mencari UID karyawan
        val query = firestore.collectionGroup("users")
            .whereEqualTo("uid", uid)
            .limit(1)
            .get()
            .await()

        if (!query.isEmpty) {
            val docSnap = query.documents[0]
            // The company id is the document that holds the users collection, so a profile at
            // companies/c1/users/u7 gives "c1". With no such parent, the uid counts as not found.
            val companyId = docSnap.reference.parent.parent?.id ?: return null
            return User(
                uid = uid,
                nama = docSnap.getString("nama") ?: "",
                role = docSnap.getString("role") ?: "",
                companyId = companyId,
                teamId = docSnap.getString("team_id"),
                active = docSnap.getBoolean("active") ?: true
            )
        }
        return null
    }

    override suspend fun login(email: String, password: String): Result<User> {
        return try {
            val authResult = firebaseAuth.signInWithEmailAndPassword(email, password).await()
            val firebaseUser = authResult.user ?: return Result.failure(Exception("Login gagal: UID kosong"))
            val appUser = fetchUserFromFirestore(firebaseUser.uid)

            if (appUser != null) {
                if (!appUser.active) {
                    firebaseAuth.signOut()
                    return Result.failure(Exception("Akun Anda telah dinonaktifkan"))
                }
                // Set directly so callers see the user when login returns, without waiting for the
                // listener's own fetch of the same uid.
                _currentUserState.value = appUser
                Result.success(appUser)
            } else {
                // Signing out here stops a Firebase session from outliving a login that has no
                // profile.
                firebaseAuth.signOut()
                Result.failure(Exception("Data pengguna tidak ditemukan di database"))
            }
        } catch (e: Exception) {
            // Wrong credentials, network errors and Firestore read errors all come back as a
            // failure rather than being thrown.
            Result.failure(e)
        }
    }

    override suspend fun logout(): Result<Unit> {
        return try {
            firebaseAuth.signOut()
            // Cleared here as well as by the listener, so collectors see null before logout
            // returns.
            _currentUserState.value = null
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getCurrentUser(): User? {
        val fbUser = firebaseAuth.currentUser ?: return null
        // The cached user is returned without checking active again. The fallback read drops
        // inactive profiles but does not store its result, so every call repeats the read until
        // the listener fills the state.
        return _currentUserState.value ?: fetchUserFromFirestore(fbUser.uid)?.takeIf { it.active }
    }
}

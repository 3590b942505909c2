// In-memory stand-in for Firebase Authentication (com.google.firebase.auth), which is not served on this machine.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** One per FirebaseApp, each with its own signed-in user; the accounts are shared by all. */
class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        notify(listener)
    }

    /**
     * Any email text and password are accepted here, and a taken email fails with a plain
     * FirebaseException; real Firebase Authentication rejects weak passwords and malformed emails
     * and fails with FirebaseAuthUserCollisionException.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = synchronized(accounts) {
            if (email in accounts) null else Account(UUID.randomUUID().toString(), password).also { accounts[email] = it }
        } ?: return Tasks.forException(FirebaseException("The email address is already in use: $email"))
        return signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = synchronized(accounts) { accounts[email] }
        if (account == null || account.password != password) return Tasks.forException(FirebaseException("Wrong email or password"))
        return signIn(account)
    }

    /**
     * No email is sent by this stub; the task only succeeds when the account exists.
     */
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (synchronized(accounts) { email in accounts }) Tasks.forResult(null)
        else Tasks.forException(FirebaseException("No account for $email"))

    fun signOut() = setUser(null)

    private fun signIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(account.uid)
        setUser(user)
        return Tasks.forResult(AuthResult(user))
    }

    private fun setUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach(::notify)
    }

    private fun notify(listener: AuthStateListener) {
        Handler(Looper.getMainLooper()).post { listener.onAuthStateChanged(this) }
    }

    private class Account(val uid: String, val password: String)

    companion object {
        private val accounts = HashMap<String, Account>()
        private val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic
        fun getInstance() = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp) = synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth() } }
    }
}

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)

// In-memory stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served on this machine.
package com.google.firebase.database

/** The app only opens the database and turns persistence on; nothing is stored in it. */
class FirebaseDatabase private constructor() {
    @Volatile
    private var persistenceEnabled = false

    fun setPersistenceEnabled(enabled: Boolean) {
        persistenceEnabled = enabled
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

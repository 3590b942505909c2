// In-memory stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served on this machine.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    /**
     * Settings are only stored and may be replaced at any time, unlike Firestore, which throws
     * IllegalStateException once the instance has been used.
     */
    var firestoreSettings = FirebaseFirestoreSettings.Builder().build()

    // Every document of the process by full path; the map is also the lock for the watches.
    private val docs = TreeMap<String, Map<String, Any?>>()
    private val watches = mutableListOf<Watch>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun collectionGroup(collectionId: String) = Query(this, null, collectionId)

    internal fun read(path: String) = synchronized(docs) { docs[path] }

    internal fun write(path: String, fields: Map<String, Any?>, merge: Boolean): Task<Void> {
        synchronized(docs) {
            val old = docs[path]
            if (merge && old == null) return Tasks.forException(FirebaseFirestoreException("No document to update: $path"))
            // Update merges top-level keys only, so a dotted key such as a.b becomes a literal
            // field and FieldValue sentinels are stored as they are, unlike Firestore.
            docs[path] = if (merge) old!! + fields else HashMap(fields)
            watches.forEach { it.refresh() }
        }
        return Tasks.forResult(null)
    }

    internal fun snapshot(query: Query) = synchronized(docs) {
        QuerySnapshot(query.shape(docs.filter { (path, fields) -> query.matches(path, fields) }
            .map { (path, fields) -> DocumentSnapshot(DocumentReference(this, path), fields) }))
    }

    internal fun watch(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        synchronized(docs) { Watch(query, listener).also { watches += it; it.refresh() } }

    /** Answers on the main thread at once and again whenever the query's result changes. */
    private inner class Watch(val query: Query, val listener: EventListener<QuerySnapshot>) : ListenerRegistration {
        @Volatile private var active = true
        private var last: List<Pair<String, Map<String, Any?>?>>? = null

        fun refresh() {
            val result = snapshot(query)
            val state = result.documents.map { it.reference.path to it.fields }
            if (state == last) return
            last = state
            Handler(Looper.getMainLooper()).post { if (active) listener.onEvent(result, null) }
        }

        override fun remove() {
            active = false
            synchronized(docs) { watches -= this }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(enabled: Boolean) = apply { persistenceEnabled = enabled }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

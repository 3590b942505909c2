// In-memory stand-in for Cloud Firestore references and queries (com.google.firebase.firestore), not served on this machine.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    private val collectionPath: String?, // null: every collection named collectionId, at any depth
    private val collectionId: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long = Long.MAX_VALUE
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) =
        Query(firestore, collectionPath, collectionId, filters + (field to value), orders, limit)

    fun orderBy(field: String, direction: Direction) =
        Query(firestore, collectionPath, collectionId, filters, orders + (field to direction), limit)

    /**
     * A limit of zero is accepted here and yields no documents, whereas Firestore throws
     * IllegalArgumentException for any limit below one.
     */
    fun limit(limit: Long) = Query(firestore, collectionPath, collectionId, filters, orders, limit)

    /**
     * The task is already complete when returned, whereas the real get finishes asynchronously.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.snapshot(this))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.watch(this, listener)

    internal fun matches(path: String, fields: Map<String, Any?>): Boolean {
        val parent = path.substringBeforeLast('/')
        val inScope = if (collectionPath != null) parent == collectionPath else parent.substringAfterLast('/') == collectionId
        // As in Firestore, a document without an ordered field is left out.
        return inScope && filters.all { (f, v) -> f in fields && compare(fields[f], v) == 0 } && orders.all { it.first in fields }
    }

    internal fun shape(documents: List<DocumentSnapshot>) = documents.sortedWith { a, b ->
        orders.firstNotNullOfOrNull { (f, dir) ->
            compare(a.fields!![f], b.fields!![f]).let { if (dir == Direction.DESCENDING) -it else it }.takeIf { it != 0 }
        } ?: 0
    }.take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())

    // Firestore's value order: null, booleans, numbers (any width), strings, then the rest.
    private fun compare(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when (v) { null -> 0; is Boolean -> 1; is Number -> 2; is String -> 3; else -> 4 }
        return when {
            rank(a) != rank(b) -> rank(a) - rank(b)
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is Boolean && b is Boolean -> a.compareTo(b)
            else -> if (a == b) 0 else a.toString().compareTo(b.toString())
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, internal val path: String) :
    Query(firestore, path, path.substringAfterLast('/')) {

    val parent get() = if ('/' in path) DocumentReference(firestore, path.substringBeforeLast('/')) else null

    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, internal val path: String) {
    val id get() = path.substringAfterLast('/')

    val parent get() = CollectionReference(firestore, path.substringBeforeLast('/'))

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun set(data: Map<String, Any?>) = firestore.write(path, data, merge = false)

    fun update(data: Map<String, Any?>) = firestore.write(path, data, merge = true)

    fun update(field: String, value: Any?) = update(mapOf(field to value))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, internal val fields: Map<String, Any?>?) {
    val id get() = reference.id

    fun exists() = fields != null

    /**
     * Fields are looked up by their literal key, so a dotted path does not reach into nested maps
     * as it does in Firestore.
     */
    fun getString(field: String) = fields?.get(field) as String?

    fun getLong(field: String) = (fields?.get(field) as Number?)?.toLong()

    fun getDouble(field: String) = (fields?.get(field) as Number?)?.toDouble()

    fun getBoolean(field: String) = fields?.get(field) as Boolean?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty get() = documents.isEmpty()
}

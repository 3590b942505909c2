/*
 * Immutable incident memo record; id, title and content are required, and the other fields have
 * defaults.
 */
package com.example.pantaukerja.core.contracts.model

data class FieldIncidentMemo(
    val id: String,
    val title: String,
    val content: String,
    val priority: String = PRIORITY_NORMAL, // NORMAL, URGENT, K3_HAZARD
    val locationBlock: String = "",
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Priority is a plain String, so values not listed here are still accepted.
     */
    companion object {
        const val PRIORITY_NORMAL = "NORMAL"
        const val PRIORITY_URGENT = "URGENT"
        const val PRIORITY_K3_HAZARD = "K3_HAZARD"
    }
}

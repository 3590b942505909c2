/*
 * Holds one request to swap shift dates with a named colleague.
 */
package com.example.pantaukerja.core.contracts.model

/**
 * A new request starts with status PENDING_SUPERVISOR and the creation time as timestamp.
 */
data class ShiftSwapRequest(
    val id: String = "",
    val requesterId: String = "",
    val requesterName: String = "",
    val colleagueName: String = "",  // Nama teman yang mau ditukar
    val myShiftDate: String = "",
    val targetShiftDate: String = "",
    val reason: String = "",
    val status: String = "PENDING_SUPERVISOR",
    val timestamp: Long = System.currentTimeMillis()
)

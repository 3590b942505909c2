/*
 * Immutable record of one logged work-output entry: worker, company, location, quantity, pay rate,
 * stored earnings, optional photo, AI count fields and verification state. Every field has a
 * default, so it can be built with no arguments.
 */
package com.example.pantaukerja.core.contracts.model

data class WorkOutputRecord(
    val id: String = "",
    val userId: String = "",
    val userName: String = "",
    val companyId: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val dateStr: String = "",
    val sector: String = "SAWIT",
    val locationBlock: String = "",
    val quantity: Double = 0.0,
    val unit: String = "Janjang",
    val ratePerUnitRp: Double = 1850.0,
    val calculatedEarningsRp: Double = 0.0,
    val photoUri: String? = null,
    val notes: String = "",
    
    // YOLO / AI Intelligence Features
    val aiDetectedCount: Double = 0.0,
    val aiConfidencePct: Double = 0.0,
    val countDifference: Double = 0.0,
    val yoloVerified: Boolean = false,
    
    val status: String = STATUS_PENDING, // PENDING, VERIFIED, REJECTED
    val verifiedBy: String? = null,
    val verifiedAt: Long? = null,
    val verificationNotes: String? = null
) {
    /**
     * Status is a plain String, so these constants are the only status values the code names, and
     * nothing here rejects other strings.
     */
    companion object {
        const val STATUS_PENDING = "PENDING"
        const val STATUS_VERIFIED = "VERIFIED"
        const val STATUS_REJECTED = "REJECTED"
    }
}

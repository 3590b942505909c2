/*
 * Covers logging work output with an optional photo, streaming it per user or per company,
 * verifying it, and summarizing a list of records.
 */
package com.example.pantaukerja.core.contracts

import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import com.example.pantaukerja.core.contracts.model.WorkOutputSummary
import java.io.File
import kotlinx.coroutines.flow.Flow

interface WorkOutputContract {
    /**
     * Quantity and the per-unit rupiah rate are passed separately. The AI count and confidence
     * default to 0.0 when omitted.
     */
    suspend fun submitWorkOutput(
        sector: String,
        locationBlock: String,
        quantity: Double,
        unit: String,
        ratePerUnitRp: Double,
        photoFile: File?,
        notes: String,
        aiDetectedCount: Double = 0.0,
        aiConfidencePct: Double = 0.0
    ): Result<WorkOutputRecord>
    fun getMyWorkOutputs(userId: String): Flow<List<WorkOutputRecord>>
    fun getCompanyWorkOutputs(companyId: String): Flow<List<WorkOutputRecord>>
    suspend fun verifyWorkOutput(outputId: String, isApproved: Boolean, verifiedBy: String, notes: String?): Result<Unit>
    /**
     * Unlike the other members, this is neither suspend nor Flow-based, so it summarizes records
     * the caller has already loaded.
     */
    fun calculateSummary(records: List<WorkOutputRecord>): WorkOutputSummary
}

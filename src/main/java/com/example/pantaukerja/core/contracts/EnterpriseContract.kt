/*
 * Groups employee workflows: leave or allowance submissions, announcements, shift swaps, vehicle
 * inspections and incident reports. Reads return Flow streams keyed by a user or company id.
 * Writes are suspend calls that return a Result holding the created model or Unit. None of the
 * write calls take a user or company id, unlike the reads.
 */
package com.example.pantaukerja.core.contracts

import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.contracts.model.P2HInspection
import com.example.pantaukerja.core.contracts.model.ShiftSwapRequest
import kotlinx.coroutines.flow.Flow

interface EnterpriseContract {
    suspend fun submitLeaveOrAllowance(type: String, startDate: String, endDate: String, reason: String): Result<EmployeeSubmission>
    fun getMySubmissions(userId: String): Flow<List<EmployeeSubmission>>
    fun getCompanySubmissions(companyId: String): Flow<List<EmployeeSubmission>>
    /**
     * The approver's role is passed as a plain string with optional notes. The Result carries no
     * updated submission, so callers observe changes through the submission flows.
     */
    suspend fun approveSubmission(id: String, role: String, notes: String?): Result<Unit>
    
    fun getAnnouncements(companyId: String): Flow<List<Announcement>>
    suspend fun broadcastAnnouncement(title: String, content: String, priority: String): Result<Announcement>
    
    suspend fun requestShiftSwap(colleagueName: String, myShiftDate: String, targetShiftDate: String, reason: String): Result<ShiftSwapRequest>
    
    /**
     * Each checklist item is a separate boolean, so adding an item changes every caller and
     * implementation.
     */
    suspend fun submitP2H(
        vehicleId: String,
        vehicleType: String,
        brakesOk: Boolean,
        steeringOk: Boolean,
        oilOk: Boolean,
        tiresOk: Boolean,
        lightsOk: Boolean,
        notes: String
    ): Result<P2HInspection>
    
    /**
     * The isAnonymous flag is passed with the report itself. Reading back uses
     * getLaporPakIncidents with a company id.
     */
    suspend fun submitLaporPak(category: String, description: String, isAnonymous: Boolean): Result<LaporPakIncident>
    fun getLaporPakIncidents(companyId: String): Flow<List<LaporPakIncident>>
}

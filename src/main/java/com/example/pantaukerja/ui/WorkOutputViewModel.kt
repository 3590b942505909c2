/*
 * Holds the work-output screen state as StateFlows and routes user actions to WorkOutputContract
 * and AuthContract. On creation it loads the signed-in user's own records and, for supervisory
 * roles, all company records. Each own-records emission also recomputes the summary. Submitting
 * and verifying both report progress through one shared uiState: Loading, then Success or Error,
 * until resetState returns it to Idle. YOLO scans are passed straight to YoloVisionEngine.
 */
package com.example.pantaukerja.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.WorkOutputContract
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import com.example.pantaukerja.core.contracts.model.WorkOutputSummary
import com.example.pantaukerja.core.contracts.model.YoloDetectionResult
import com.example.pantaukerja.core.data.YoloVisionEngine
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WorkOutputViewModel @Inject constructor(
    private val workOutputContract: WorkOutputContract,
    private val authContract: AuthContract
) : ViewModel() {

    /**
     * Exposes the auth contract's flow directly, so it follows sign-in changes without any
     * collection here.
     */
    val currentUser: StateFlow<User?> = authContract.currentUserState

    private val _myOutputs = MutableStateFlow<List<WorkOutputRecord>>(emptyList())
    val myOutputs: StateFlow<List<WorkOutputRecord>> = _myOutputs.asStateFlow()

    private val _companyOutputs = MutableStateFlow<List<WorkOutputRecord>>(emptyList())
    val companyOutputs: StateFlow<List<WorkOutputRecord>> = _companyOutputs.asStateFlow()

    /**
     * Starts as a default WorkOutputSummary and is replaced whenever the own-records list emits.
     */
    private val _summary = MutableStateFlow(WorkOutputSummary())
    val summary: StateFlow<WorkOutputSummary> = _summary.asStateFlow()

    /**
     * Shared by submitWorkOutput and verifyWorkOutput, so the latest of the two to update it
     * decides what the screen shows.
     */
    private val _uiState = MutableStateFlow<WorkOutputUiState>(WorkOutputUiState.Idle)
    val uiState: StateFlow<WorkOutputUiState> = _uiState.asStateFlow()

    init {
        loadOutputs()
    }

    /**
     * With no current user the coroutine ends and all lists stay as they were. Collectors started
     * here run in viewModelScope until it is cleared.
     */
    fun loadOutputs() {
        viewModelScope.launch {
            val user = authContract.getCurrentUser() ?: return@launch
            
            // Every user loads their own submissions
            launch {
                workOutputContract.getMyWorkOutputs(user.uid).collect { list ->
                    _myOutputs.value = list
                    // The summary is rebuilt from every full list emission, so it always matches
                    // myOutputs.
                    _summary.value = workOutputContract.calculateSummary(list)
                }
            }

            // Supervisory roles also load all company records
            val allowedRoles = listOf("mandor", "manager", "direktur", "super_admin")
            // The role check is an exact string match. Any other role, or different casing, leaves
            // companyOutputs empty.
            if (allowedRoles.contains(user.role)) {
                launch {
                    workOutputContract.getCompanyWorkOutputs(user.companyId).collect { list ->
                        _companyOutputs.value = list
                    }
                }
            }
        }
    }

    /**
     * Runs YOLO object detection and counting on a photo file.
     */
    fun runYoloScan(commodity: String, photoFile: File? = null): YoloDetectionResult {
        // Runs synchronously on the caller's thread and passes a null photoFile through unchanged.
        return YoloVisionEngine.detectAndCountObjects(photoFile, commodity)
    }

    fun submitWorkOutput(
        sector: String,
        locationBlock: String,
        quantity: Double,
        unit: String,
        ratePerUnitRp: Double,
        photoFile: File?,
        notes: String,
        aiDetectedCount: Double = 0.0,
        aiConfidencePct: Double = 0.0
    ) {
        // Checks run before the coroutine starts, so an invalid input shows Error without a
        // Loading step. For example, 0.0 or -2.0 is rejected here.
        if (quantity <= 0) {
            _uiState.value = WorkOutputUiState.Error("Jumlah hasil kerja harus lebih dari 0")
            return
        }
        if (locationBlock.isBlank()) {
            _uiState.value = WorkOutputUiState.Error("Lokasi / Blok kerja wajib diisi")
            return
        }

        viewModelScope.launch {
            _uiState.value = WorkOutputUiState.Loading
            val result = workOutputContract.submitWorkOutput(
                sector, locationBlock, quantity, unit, ratePerUnitRp, photoFile, notes,
                aiDetectedCount, aiConfidencePct
            )
            result.onSuccess { rec ->
                val aiLabel = if (rec.aiDetectedCount > 0.0) " [🤖 AI YOLO: ${rec.aiDetectedCount.toInt()} ${rec.unit}]" else ""
                // "%,.0f" drops the decimals and adds the default locale's grouping separators.
                // For example, 1500000.0 becomes 1,500,000 under a comma-grouping locale.
                _uiState.value = WorkOutputUiState.Success("Laporan hasil kerja sebesar ${rec.quantity} ${rec.unit}${aiLabel} (Estimasi Rp ${String.format("%,.0f", rec.calculatedEarningsRp)}) berhasil dikirim!")
            }.onFailure { error ->
                _uiState.value = WorkOutputUiState.Error(error.message ?: "Gagal mengirim laporan hasil kerja")
            }
        }
    }

    fun verifyWorkOutput(outputId: String, isApproved: Boolean, notes: String?) {
        viewModelScope.launch {
            _uiState.value = WorkOutputUiState.Loading
            val user = authContract.getCurrentUser() ?: return@launch
            // Produces a label such as "Budi (MANDOR)" from the name and the uppercased role.
            val verifierName = "${user.nama} (${user.role.uppercase()})"
            val result = workOutputContract.verifyWorkOutput(outputId, isApproved, verifierName, notes)
            result.onSuccess {
                val status = if (isApproved) "DIVERIFIKASI" else "DITOLAK/DIREVISI"
                _uiState.value = WorkOutputUiState.Success("Hasil kerja berhasil $status!")
            }.onFailure { error ->
                _uiState.value = WorkOutputUiState.Error(error.message ?: "Gagal memverifikasi hasil kerja")
            }
        }
    }

    /**
     * Call this after the Success or Error message has been shown, so it does not appear again.
     */
    fun resetState() {
        _uiState.value = WorkOutputUiState.Idle
    }
}

/*
 * Backs an enterprise screen by exposing the signed-in user and three live lists as StateFlows:
 * the user's own submissions, company announcements, and, for some roles, "Lapor Pak!" incidents.
 * All form actions report through one shared uiState. loadData runs at construction and can be run
 * again; each run cancels the previous run's collectors before starting new ones. Each submit
 * method checks its text input first, then sets Loading, waits for the contract's Result and maps
 * it to Success or Error with a message. uiState keeps its last Success or Error until resetState
 * or another action replaces it.
 */
package com.example.pantaukerja.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.EnterpriseContract
import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.contracts.model.User
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EnterpriseHubViewModel @Inject constructor(
    private val enterpriseContract: EnterpriseContract,
    private val authContract: AuthContract
) : ViewModel() {

    /**
     * This is the auth contract's own flow, so it updates even when loadData stops early or is
     * never called again.
     */
    val currentUser: StateFlow<User?> = authContract.currentUserState

    private val _submissions = MutableStateFlow<List<EmployeeSubmission>>(emptyList())
    val submissions: StateFlow<List<EmployeeSubmission>> = _submissions.asStateFlow()

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()

    private val _laporPakList = MutableStateFlow<List<LaporPakIncident>>(emptyList())
    val laporPakList: StateFlow<List<LaporPakIncident>> = _laporPakList.asStateFlow()

    private val _uiState = MutableStateFlow<EnterpriseUiState>(EnterpriseUiState.Idle)
    val uiState: StateFlow<EnterpriseUiState> = _uiState.asStateFlow()

    // The running load; calling loadData again cancels it so its collectors do not pile up.
    private var loadJob: Job? = null

    init {
        loadData()
    }

    fun loadData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // With no current user the coroutine ends before any collector starts, so the lists
            // keep their previous values, which are empty on the first load.
            val user = authContract.getCurrentUser() ?: return@launch

            // Each flow is collected in its own child coroutine so that a long-lived flow does not
            // block the others. Because they are children of loadJob, a single cancel in loadData
            // stops all of them.
            launch {
                enterpriseContract.getMySubmissions(user.uid).collect {
                    _submissions.value = it
                }
            }
            launch {
                enterpriseContract.getAnnouncements(user.companyId).collect {
                    _announcements.value = it
                }
            }
            // Load global "Lapor Pak!" incidents if user is Director or Super Admin
            if (listOf("direktur", "super_admin").contains(user.role)) {
                // Only the roles "direktur" and "super_admin" start this collector. For any other
                // role the list is not written here and keeps whatever an earlier load left in it.
                launch {
                    enterpriseContract.getLaporPakIncidents(user.companyId).collect {
                        _laporPakList.value = it
                    }
                }
            }
        }
    }

    fun submitLeaveOrAllowance(type: String, startDate: String, endDate: String, reason: String) {
        // isBlank also rejects whitespace-only input such as "  ". In that case the method sets
        // Error at once without showing Loading or calling the contract. The dates are passed
        // through without being checked.
        if (reason.isBlank()) {
            _uiState.value = EnterpriseUiState.Error("Alasan permohonan wajib diisi")
            return
        }
        viewModelScope.launch {
            // Calls are not serialized, so two overlapping submissions both write uiState, and the
            // last one to finish sets the final state.
            _uiState.value = EnterpriseUiState.Loading
            val result = enterpriseContract.submitLeaveOrAllowance(type, startDate, endDate, reason)
            result.onSuccess {
                _uiState.value = EnterpriseUiState.Success("Pengajuan $type berhasil dikirim ke HRD & Pimpinan!")
            }.onFailure {
                // A failure whose throwable has a null message falls back to this fixed text.
                _uiState.value = EnterpriseUiState.Error(it.message ?: "Gagal mengirim pengajuan")
            }
        }
    }

    fun submitLaporPak(category: String, description: String, isAnonymous: Boolean) {
        // Only the description is checked. The category and the anonymity flag go to the contract
        // unchanged.
        if (description.isBlank()) {
            _uiState.value = EnterpriseUiState.Error("Deskripsi laporan rahasia tidak boleh kosong")
            return
        }
        viewModelScope.launch {
            _uiState.value = EnterpriseUiState.Loading
            val result = enterpriseContract.submitLaporPak(category, description, isAnonymous)
            result.onSuccess {
                _uiState.value = EnterpriseUiState.Success("Laporan rahasia 'Lapor Pak!' telah terenkripsi dan dikirim langsung ke Direktur PT.")
            }.onFailure {
                _uiState.value = EnterpriseUiState.Error(it.message ?: "Gagal mengirim Lapor Pak!")
            }
        }
    }

    fun submitP2H(
        vehicleId: String,
        vehicleType: String,
        brakes: Boolean,
        steering: Boolean,
        oil: Boolean,
        tires: Boolean,
        lights: Boolean,
        notes: String
    ) {
        // Only the unit number is checked. The five checklist flags and the notes go to the
        // contract as given.
        if (vehicleId.isBlank()) {
            _uiState.value = EnterpriseUiState.Error("Nomor Lambung / Unit Kendaraan wajib diisi")
            return
        }
        viewModelScope.launch {
            _uiState.value = EnterpriseUiState.Loading
            val result = enterpriseContract.submitP2H(vehicleId, vehicleType, brakes, steering, oil, tires, lights, notes)
            result.onSuccess { inspection ->
                val statusText = if (inspection.isUnsafeToOperate) "\u26a0\ufe0f TIDAK LAIK OPERASI (Lockdown Unit)" else "\u2713 LAIK OPERASI"
                _uiState.value = EnterpriseUiState.Success("Inspeksi P2H $vehicleId berhasil dicatat: $statusText")
            }.onFailure {
                _uiState.value = EnterpriseUiState.Error(it.message ?: "Gagal menyimpan inspeksi P2H")
            }
        }
    }

    fun requestShiftSwap(colleague: String, myDate: String, targetDate: String, reason: String) {
        // A blank value in either field rejects the request. The two dates are not checked.
        if (colleague.isBlank() || reason.isBlank()) {
            _uiState.value = EnterpriseUiState.Error("Nama rekan dan alasan tukar shift wajib diisi")
            return
        }
        viewModelScope.launch {
            _uiState.value = EnterpriseUiState.Loading
            val result = enterpriseContract.requestShiftSwap(colleague, myDate, targetDate, reason)
            result.onSuccess {
                _uiState.value = EnterpriseUiState.Success("Permohonan tukar shift dengan $colleague telah diajukan ke Supervisor!")
            }.onFailure {
                _uiState.value = EnterpriseUiState.Error(it.message ?: "Gagal mengajukan tukar shift")
            }
        }
    }

    fun broadcastAnnouncement(title: String, content: String, priority: String) {
        // Unlike the other actions, this one does no input checks, so blank values reach the
        // contract unchanged.
        viewModelScope.launch {
            _uiState.value = EnterpriseUiState.Loading
            val result = enterpriseContract.broadcastAnnouncement(title, content, priority)
            result.onSuccess {
                _uiState.value = EnterpriseUiState.Success("Pengumuman resmi berhasil disiarkan ke seluruh karyawan!")
            }.onFailure {
                _uiState.value = EnterpriseUiState.Error(it.message ?: "Gagal menyiarkan pengumuman")
            }
        }
    }

    /**
     * This is the only method that returns uiState to Idle.
     */
    fun resetState() {
        _uiState.value = EnterpriseUiState.Idle
    }
}

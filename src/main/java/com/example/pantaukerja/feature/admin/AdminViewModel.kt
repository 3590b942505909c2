/*
 * Runs the admin screens. When created, it reads the signed-in user and, depending on the role,
 * streams either all companies or one company's users, submissions, announcements and incidents
 * into read-only StateFlows. Actions such as adding a company, registering a user or approving a
 * submission run in viewModelScope. Each one moves adminState to Loading, then to Success or Error
 * with a message. Some successful actions call loadData again, which replaces the previous job and
 * every child collector started under it.
 */
package com.example.pantaukerja.feature.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.pantaukerja.core.contracts.AdminContract
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.Company
import com.example.pantaukerja.core.contracts.EnterpriseContract
import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.contracts.model.User

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdminViewModel @Inject constructor(
    private val adminContract: AdminContract,
    private val authContract: AuthContract,
    private val enterpriseContract: EnterpriseContract
) : ViewModel() {

    /**
     * Filled only when the current role is super_admin; for other roles it stays at its last
     * value, initially empty.
     */
    private val _companies = MutableStateFlow<List<Company>>(emptyList())
    val companies: StateFlow<List<Company>> = _companies.asStateFlow()

    /**
     * The users, submissions and announcements flows are filled only for direktur and manager
     * roles.
     */
    private val _users = MutableStateFlow<List<User>>(emptyList())
    val users: StateFlow<List<User>> = _users.asStateFlow()

    private val _submissions = MutableStateFlow<List<EmployeeSubmission>>(emptyList())
    val submissions: StateFlow<List<EmployeeSubmission>> = _submissions.asStateFlow()

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()

    /**
     * Filled only for direktur; managers never start this collector.
     */
    private val _laporPakList = MutableStateFlow<List<LaporPakIncident>>(emptyList())
    val laporPakList: StateFlow<List<LaporPakIncident>> = _laporPakList.asStateFlow()

    /**
     * One state shared by every action, so a later action overwrites the result message of an
     * earlier one.
     */
    private val _adminState = MutableStateFlow<AdminUiState>(AdminUiState.Idle)
    val adminState: StateFlow<AdminUiState> = _adminState.asStateFlow()

    /**
     * Exposed directly from authContract; this class never writes it.
     */
    val currentUser: StateFlow<User?> = authContract.currentUserState

    // The running load; each reload cancels it so its collectors do not pile up.
    private var loadJob: Job? = null

    init {
        loadData()
    }

    // Super admins see all companies; company directors and managers see their own company's data.
    private fun loadData() {
        // The launches below are children of this job, so cancelling it also stops every collector
        // started by the previous load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // With no signed-in user nothing is collected, and the lists keep whatever they last
            // held.
            val user = authContract.getCurrentUser() ?: return@launch
            if (user.role == "super_admin") {
                // collect suspends for as long as the flow keeps emitting, so this coroutine does
                // no other work in the super_admin case.
                adminContract.getAllCompanies().collect { list ->
                    _companies.value = list
                }
            } else if (user.role == "direktur" || user.role == "manager") {
                // Each source gets its own child coroutine; collecting them one after another
                // would block on the first endless flow.
                launch {
                    adminContract.getCompanyUsers(user.companyId).collect { list ->
                        _users.value = list
                    }
                }
                launch {
                    enterpriseContract.getCompanySubmissions(user.companyId).collect { list ->
                        _submissions.value = list
                    }
                }
                launch {
                    enterpriseContract.getAnnouncements(user.companyId).collect { list ->
                        _announcements.value = list
                    }
                }
                // In this branch the role is already direktur or manager, so only direktur gets
                // past this check.
                if (user.role == "direktur" || user.role == "super_admin") {
                    launch {
                        enterpriseContract.getLaporPakIncidents(user.companyId).collect { list ->
                            _laporPakList.value = list
                        }
                    }
                }
            }
        }
    }

    fun addCompany(namaPt: String, alamat: String) {
        viewModelScope.launch {
            _adminState.value = AdminUiState.Loading
            val result = adminContract.createCompany(namaPt, alamat)
            if (result.isSuccess) {
                _adminState.value = AdminUiState.Success("PT Berhasil ditambahkan")
                // Reloads so the new company appears, re-reading the user and restarting the
                // collectors.
                loadData()
            } else {
                _adminState.value = AdminUiState.Error(result.exceptionOrNull()?.message ?: "Gagal membuat perusahaan")
            }
        }
    }

    fun registerUser(email: String, nama: String, role: String, targetCompanyId: String? = null) {
        viewModelScope.launch {
            _adminState.value = AdminUiState.Loading
            // The user is fetched again on each call, so the role check uses the current auth
            // state.
            val user = authContract.getCurrentUser() ?: run {
                _adminState.value = AdminUiState.Error("Pengguna belum terautentikasi.")
                return@launch
            }
            // Only a super admin may register users into another company.
            val companyId = if (user.role == "super_admin") {
                // A super_admin with no target (null) gets an empty string, which the blank check
                // below rejects with an error.
                targetCompanyId ?: ""
            } else {
                // For other roles targetCompanyId is ignored and the user's own company is always
                // used.
                user.companyId
            }

            if (companyId.isBlank()) {
                _adminState.value = AdminUiState.Error("ID Perusahaan tujuan tidak valid")
                return@launch
            }

            val result = adminContract.createUser(email, nama, role, companyId)
            if (result.isSuccess) {
                // isSuccess was checked first, so getOrThrow returns the created user here rather
                // than throwing.
                val created = result.getOrThrow()
                _adminState.value = AdminUiState.Success("Akun ${created.nama} (${created.role}) berhasil didaftarkan")
                loadData()
            } else {
                _adminState.value = AdminUiState.Error(result.exceptionOrNull()?.message ?: "Gagal mendaftarkan pengguna")
            }
        }
    }

    fun toggleUserActiveStatus(user: User) {
        viewModelScope.launch {
            // Sends the opposite of the flag in the passed User: an active user (true) is set to
            // false. Only success triggers a reload, and adminState is left unchanged either way.
            val result = adminContract.setUserActiveStatus(user.companyId, user.uid, !user.active)
            if (result.isSuccess) {
                loadData()
            }
        }
    }

    fun approveSubmission(id: String, notes: String? = null) {
        viewModelScope.launch {
            _adminState.value = AdminUiState.Loading
            val user = authContract.getCurrentUser() ?: run {
                _adminState.value = AdminUiState.Error("Pengguna belum terautentikasi.")
                return@launch
            }
            // The approver's role is passed along with the submission id and the optional notes.
            val result = enterpriseContract.approveSubmission(id, user.role, notes)
            if (result.isSuccess) {
                _adminState.value = AdminUiState.Success("Pengajuan berhasil disetujui!")
            } else {
                _adminState.value = AdminUiState.Error(result.exceptionOrNull()?.message ?: "Gagal menyetujui pengajuan")
            }
        }
    }

    fun broadcastAnnouncement(title: String, content: String, priority: String) {
        // Checked before any coroutine starts, so blank input such as "  " sets Error at once
        // without passing through Loading.
        if (title.isBlank() || content.isBlank()) {
            _adminState.value = AdminUiState.Error("Judul dan isi pengumuman tidak boleh kosong")
            return
        }
        viewModelScope.launch {
            _adminState.value = AdminUiState.Loading
            val result = enterpriseContract.broadcastAnnouncement(title, content, priority)
            if (result.isSuccess) {
                _adminState.value = AdminUiState.Success("Pengumuman resmi berhasil disiarkan!")
            } else {
                _adminState.value = AdminUiState.Error(result.exceptionOrNull()?.message ?: "Gagal menyiarkan pengumuman")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authContract.logout()
        }
    }

    fun resetState() {
        // Returns adminState to Idle; no other method sets Idle after construction.
        _adminState.value = AdminUiState.Idle
    }
}

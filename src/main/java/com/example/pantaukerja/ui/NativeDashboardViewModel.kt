package com.example.pantaukerja.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.AdminContract
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.EnterpriseContract
import com.example.pantaukerja.core.contracts.WorkOutputContract
import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Dashboard state for the current user's company: work output KPIs, announcements
 * and, for directors and super admins, Lapor Pak! incidents.
 */
class NativeDashboardViewModel @Inject constructor(
    private val authContract: AuthContract,
    private val workOutputContract: WorkOutputContract,
    private val enterpriseContract: EnterpriseContract,
    private val adminContract: AdminContract
) : ViewModel() {

    val currentUser: StateFlow<User?> = authContract.currentUserState

    private val _kpiState = MutableStateFlow(DashboardKpiState())
    val kpiState: StateFlow<DashboardKpiState> = _kpiState.asStateFlow()

    private val _harvestList = MutableStateFlow<List<WorkOutputRecord>>(emptyList())
    val harvestList: StateFlow<List<WorkOutputRecord>> = _harvestList.asStateFlow()

    private val _laporPakList = MutableStateFlow<List<LaporPakIncident>>(emptyList())
    val laporPakList: StateFlow<List<LaporPakIncident>> = _laporPakList.asStateFlow()

    private val _announcements = MutableStateFlow<List<Announcement>>(emptyList())
    val announcements: StateFlow<List<Announcement>> = _announcements.asStateFlow()

    private val _selectedCompanyId = MutableStateFlow("PT_PERKASA")
    val selectedCompanyId: StateFlow<String> = _selectedCompanyId.asStateFlow()

    // The running load; a new load cancels it so only one company's streams write the state.
    private var loadJob: Job? = null

    init {
        loadDashboardData()
    }

    fun loadDashboardData(targetCompanyId: String? = null) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // With no signed-in user nothing is loaded, and every flow keeps its current value.
            val user = authContract.getCurrentUser() ?: return@launch
            // An explicit target overrides the user's own company. A blank companyId falls back to
            // "PT_PERKASA".
            val companyId = targetCompanyId ?: user.companyId.ifBlank { "PT_PERKASA" }
            _selectedCompanyId.value = companyId

            // Load work outputs: own records for karyawan, company records otherwise
            launch {
                // A karyawan sees only their own records, selected by uid, so companyId affects
                // only announcements and incidents for them.
                if (user.role == "karyawan") {
                    workOutputContract.getMyWorkOutputs(user.uid).collect { list ->
                        _harvestList.value = list
                        recalculateKpi(list)
                    }
                } else {
                    workOutputContract.getCompanyWorkOutputs(companyId).collect { list ->
                        _harvestList.value = list
                        recalculateKpi(list)
                    }
                }
            }

            // Load company announcements
            launch {
                enterpriseContract.getAnnouncements(companyId).collect { list ->
                    _announcements.value = list
                }
            }

            // Load Lapor Pak! incidents if Director or Super Admin
            if (listOf("direktur", "super_admin").contains(user.role)) {
                // Other roles never start this collector, so laporPakList stays empty and the
                // count keeps its earlier value.
                launch {
                    enterpriseContract.getLaporPakIncidents(companyId).collect { list ->
                        _laporPakList.value = list
                        _kpiState.value = _kpiState.value.copy(whistleblowingCount = list.size)
                    }
                }
            }
        }
    }

    private fun recalculateKpi(harvests: List<WorkOutputRecord>) {
        // The summed quantity goes to totalHarvestQty, and the summed rupiah earnings go to
        // totalPayrollRp.
        val totalQuantity = harvests.sumOf { it.quantity }
        val totalEarningsRp = harvests.sumOf { it.calculatedEarningsRp }
        
        // Count records verified by YOLO or with AI detections
        val verifiedCount = harvests.count { it.yoloVerified || it.aiDetectedCount > 0.0 }
        // An empty list reports 0.0 rather than dividing by zero. Otherwise it is the share of
        // verified records, e.g. 3 of 4 verified gives 75.0.
        val aiPercentage = if (harvests.isNotEmpty()) {
            (verifiedCount.toDouble() / harvests.size.toDouble()) * 100.0
        } else 0.0

        // copy() keeps whistleblowingCount, which the incident collector writes into the same
        // state.
        _kpiState.value = _kpiState.value.copy(
            totalHarvestQty = totalQuantity,
            totalPayrollRp = totalEarningsRp,
            yoloMatchAccuracyPct = aiPercentage
        )
    }
    
    /**
     * Reruns the whole load with newCompanyId in place of the user's company.
     */
    fun switchCompanyForSuperAdmin(newCompanyId: String) {
        loadDashboardData(newCompanyId)
    }
}

/*
 * Drives the attendance screen, exposing network status, pending-sync count, today's records, the
 * submission state and the last face result as StateFlows. On creation it loads today's records
 * and watches connectivity so that queued records are synced whenever the device reports being
 * online. performAbsensi runs a fixed chain: a face check against the stored template, one
 * high-accuracy location fix, a mock-location check and a polygon geofence test, then submission
 * through the attendance contract. Today's records decide which of the four attendance slots is
 * submitted next, so a successful submit or sync reloads them.
 */
package com.example.pantaukerja.feature.absensi

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.common.BiometricTemplateStore
import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.common.FaceRecognitionEngine
import com.example.pantaukerja.core.common.NetworkMonitor
import com.example.pantaukerja.core.contracts.AttendanceContract
import com.example.pantaukerja.core.contracts.AttendanceRecord
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.location.FakeGpsDetector
import com.example.pantaukerja.core.location.GeofenceChecker
import com.example.pantaukerja.core.location.LatLngPoint
import com.example.pantaukerja.feature.tracking.LocationContractImpl
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Only the context and the two contracts are injected; the location client, detector, template
 * store and network monitor are built from the application context.
 */
class AbsensiViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val attendanceContract: AttendanceContract,
    private val authContract: AuthContract
) : ViewModel() {

    /**
     * One client is created per ViewModel and reused by every performAbsensi call.
     */
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val fakeGpsDetector = FakeGpsDetector(context)
    private val biometricTemplateStore = BiometricTemplateStore(context)
    private val networkMonitor = NetworkMonitor(context)

    /**
     * The initial value is true, so a submission finishing before the monitor's first emission is
     * reported as an online success. The upstream stays subscribed for 5 s after the last
     * collector leaves.
     */
    val isOnline: StateFlow<Boolean> = networkMonitor.isOnline
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    /**
     * Shows 0 until the contract's flow first emits.
     */
    val pendingSyncCount: StateFlow<Int> = attendanceContract.pendingCountFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    private val _attendanceLogs = MutableStateFlow<List<AttendanceRecord>>(emptyList())
    val attendanceLogs: StateFlow<List<AttendanceRecord>> = _attendanceLogs.asStateFlow()

    private val _absensiState = MutableStateFlow<AbsensiUiState>(AbsensiUiState.Idle)
    val absensiState: StateFlow<AbsensiUiState> = _absensiState.asStateFlow()

    /**
     * A rejected analysis is stored too, so the UI can show why it failed. The value stays null
     * until the first attempt.
     */
    private val _latestFaceResult = MutableStateFlow<FaceRecognitionEngine.FaceVerificationResult?>(null)
    val latestFaceResult: StateFlow<FaceRecognitionEngine.FaceVerificationResult?> = _latestFaceResult.asStateFlow()

    // Next Action Logic: "clock_in_1", "clock_out_1", "clock_in_2", "clock_out_2", "completed"
    val nextAction: StateFlow<String> = MutableStateFlow("clock_in_1")

    /**
     * If no user is signed in, loadTodayLogs returns without emitting and the list stays empty.
     */
    init {
        loadTodayLogs()
        observeNetworkForAutoSync()
    }

    /**
     * This runs for the ViewModel's lifetime. Each emission of true starts a sync, including the
     * first one if the device is already online.
     */
    private fun observeNetworkForAutoSync() {
        viewModelScope.launch {
            networkMonitor.isOnline.collect { online ->
                if (online) {
                    syncPendingAttendances()
                }
            }
        }
    }

    /**
     * The reload runs in the same coroutine after the contract's sync returns, so the logs and the
     * next action reflect records that the sync changed.
     */
    fun syncPendingAttendances() {
        viewModelScope.launch {
            attendanceContract.syncPendingAttendances()
            loadTodayLogs()
        }
    }

    /**
     * The collect keeps running, so each later change to today's records replaces the list and
     * recomputes nextAction.
     */
    fun loadTodayLogs() {
        viewModelScope.launch {
            val user = authContract.getCurrentUser() ?: return@launch
            val today = DateTimeUtils.getTodayDateString()
            attendanceContract.getTodayAttendance(user.uid, user.companyId, today).collect { logs ->
                _attendanceLogs.value = logs
                updateNextAction(logs)
            }
        }
    }

    /**
     * Slots are filled strictly in order and the first missing type wins: logs of clock_in_1 and
     * clock_in_2 give clock_out_1, not clock_out_2. Only presence counts, so duplicate records
     * change nothing. The result is "completed" only when all four types exist.
     */
    private fun updateNextAction(logs: List<AttendanceRecord>) {
        val types = logs.map { it.tipe }
        val action = when {
            !types.contains("clock_in_1") -> "clock_in_1"
            !types.contains("clock_out_1") -> "clock_out_1"
            !types.contains("clock_in_2") -> "clock_in_2"
            !types.contains("clock_out_2") -> "clock_out_2"
            else -> "completed"
        }
        (nextAction as MutableStateFlow).value = action
    }

    /**
     * Melakukan pengecekan kehadiran (Presensi).
     * Mengecek keaslian wajah, mengecek keaslian GPS, mengecek lokasi di geofence,
     * lalu mengirimkannya ke repository atau masuk antrean offline jika tidak ada sinyal.
     */
    fun performAbsensi(photoFile: File) {
        viewModelScope.launch {
            // performAbsensi returns at once; the UI sees Loading until one branch below sets
            // Success, SuccessOffline or Error.
            _absensiState.value = AbsensiUiState.Loading
            try {
                // 1. Cek keaslian wajah (Anti-Spoofing & Biometrik)
                val user = authContract.getCurrentUser() ?: run {
                    _absensiState.value = AbsensiUiState.Error("Pengguna belum terautentikasi.")
                    return@launch
                }
                // A null or blank result means this user has no enrolled face yet, and it is
                // passed to the engine as is.
                val expectedHash = biometricTemplateStore.getEnrolledFace(user.uid)
                val faceResult = FaceRecognitionEngine.analyzeFaceFromFile(photoFile, expectedHash)
                _latestFaceResult.value = faceResult

                // Liveness and the match must both pass before any location work starts.
                if (!faceResult.isLivePerson || !faceResult.isVerified) {
                    _absensiState.value = AbsensiUiState.Error("Verifikasi Wajah Ditolak: ${faceResult.statusMessage}")
                    return@launch
                }

                // The first accepted photo enrolls the user, and its hash becomes the template for
                // later checks.
                if (expectedHash.isNullOrBlank()) {
                    biometricTemplateStore.saveEnrolledFace(user.uid, faceResult.facialFeatureHash)
                }

                // 2. Ambil lokasi GPS saat ini
                fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener { location ->
                        if (location == null) {
                            // A successful task can still deliver a null location, and that case
                            // is reported as an error.
                            _absensiState.value = AbsensiUiState.Error("Gagal mendapatkan koordinat GPS. Pastikan GPS aktif.")
                            return@addOnSuccessListener
                        }

                        // 3. Keaslian GPS Integrity / Deteksi Lokasi Palsu
                        val gpsIntegrity = fakeGpsDetector.verifyLocationIntegrity(location)

                        // 4. Cek apakah lokasi berada dalam Geofence (koordinat sampel kantor)
                        val isInsideGeofence = GeofenceChecker.isPointInPolygon(
                            LatLngPoint(location.latitude, location.longitude),
                            LocationContractImpl.OFFICE_POLYGON
                        )

                        // 5. Kirim absensi ke repository
                        viewModelScope.launch {
                            // The listener is not a suspend context, so submission needs a new
                            // coroutine. The slot type is read from nextAction at this moment. A
                            // failed geofence or integrity check does not block submission; both
                            // are only passed on as flags.
                            val result = attendanceContract.submitAttendance(
                                tipe = nextAction.value,
                                lat = location.latitude,
                                lng = location.longitude,
                                photoUrl = photoFile.absolutePath,
                                isWithinGeofence = isInsideGeofence,
                                isMockSuspect = !gpsIntegrity
                            )
                            
                            result.onSuccess {
                                // Success versus SuccessOffline depends only on the network flow's
                                // value when the result arrives.
                                if (isOnline.value) {
                                    _absensiState.value = AbsensiUiState.Success
                                } else {
                                    _absensiState.value = AbsensiUiState.SuccessOffline(
                                        "Presensi berhasil disimpan di perangkat (Mode Offline). Data akan otomatis disinkronkan saat terhubung sinyal."
                                    )
                                }
                                // The reload advances nextAction, so the next submission targets
                                // the following slot.
                                loadTodayLogs()
                            }
                            result.onFailure { e ->
                                _absensiState.value = AbsensiUiState.Error(e.message ?: "Gagal memproses absensi")
                            }
                        }
                    }
                    .addOnFailureListener {
                        // The state is set to Error here, so it does not stay at Loading.
                        _absensiState.value = AbsensiUiState.Error("Gagal mendeteksi lokasi GPS")
                    }

            } catch (e: Exception) {
                // This catch covers only the steps up to registering the location listeners.
                // Exceptions thrown later inside the callbacks or the inner coroutine do not reach
                // it.
                _absensiState.value = AbsensiUiState.Error(e.message ?: "Terjadi kesalahan")
            }
        }
    }

    /**
     * Only the submission state returns to Idle; latestFaceResult keeps its last value.
     */
    fun resetState() {
        _absensiState.value = AbsensiUiState.Idle
    }
}

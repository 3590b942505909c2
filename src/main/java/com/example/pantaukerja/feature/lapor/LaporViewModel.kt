package com.example.pantaukerja.feature.lapor

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.ReportContract
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LaporViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reportContract: ReportContract
) : ViewModel() {

    private val _uiState = MutableStateFlow<LaporUiState>(LaporUiState.Idle)
    val uiState: StateFlow<LaporUiState> = _uiState.asStateFlow()

    fun submitReport(kategori: String, photoUri: Uri?, lat: Double, lng: Double, catatan: String?) {
        viewModelScope.launch {
            _uiState.value = LaporUiState.Loading
            reportContract.submitReport(kategori, photoUri, lat, lng, catatan)
                .onSuccess { _uiState.value = LaporUiState.Success("Laporan $kategori berhasil dikirim!") }
                .onFailure { _uiState.value = LaporUiState.Error(it.message ?: "Gagal mengirim laporan") }
        }
    }

    fun resetState() {
        _uiState.value = LaporUiState.Idle
    }
}

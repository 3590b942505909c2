/*
 * Lists the states of an attendance action; only the offline success and error states carry a
 * message for display.
 */
package com.example.pantaukerja.feature.absensi

/**
 * AbsensiUiState — sealed interface untuk UI state absensi.
 */
sealed interface AbsensiUiState {
    object Idle : AbsensiUiState

    object Loading : AbsensiUiState

    object Success : AbsensiUiState

    data class SuccessOffline(val message: String) : AbsensiUiState

    data class Error(val message: String) : AbsensiUiState
}

package com.example.pantaukerja.feature.lapor

sealed interface LaporUiState {
    object Idle : LaporUiState
    object Loading : LaporUiState
    data class Success(val message: String) : LaporUiState
    data class Error(val message: String) : LaporUiState
}

package com.example.pantaukerja.feature.admin

sealed interface AdminUiState {
    object Idle : AdminUiState

    object Loading : AdminUiState

    data class Success(val message: String) : AdminUiState

    data class Error(val message: String) : AdminUiState
}

package com.example.pantaukerja.ui

sealed interface EnterpriseUiState {
    object Idle : EnterpriseUiState

    object Loading : EnterpriseUiState

    data class Success(val message: String) : EnterpriseUiState

    data class Error(val message: String) : EnterpriseUiState
}

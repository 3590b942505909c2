package com.example.pantaukerja.feature.auth

import com.example.pantaukerja.core.contracts.model.User

sealed interface LoginUiState {
    object Idle : LoginUiState

    object Loading : LoginUiState

    data class Success(val user: User?) : LoginUiState

    data class Error(val message: String) : LoginUiState
}

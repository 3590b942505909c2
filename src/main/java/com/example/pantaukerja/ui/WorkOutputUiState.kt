/*
 * UI states for the work output banner: idle, loading, or a success or error message.
 */
package com.example.pantaukerja.ui

sealed interface WorkOutputUiState {
    object Idle : WorkOutputUiState

    object Loading : WorkOutputUiState

    data class Success(val message: String) : WorkOutputUiState

    data class Error(val message: String) : WorkOutputUiState
}

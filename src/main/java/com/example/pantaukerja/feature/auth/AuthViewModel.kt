/*
 * Drives a login form: login checks the input, then calls the auth contract inside the view model
 * scope and publishes Idle, Loading, Success or Error through loginState. currentUser just passes
 * on the contract's user state. logout and clearError both put the form back to Idle, and logout
 * does so only after the contract's logout returns.
 */
package com.example.pantaukerja.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.model.User
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel @Inject constructor(
    private val authContract: AuthContract
) : ViewModel() {

    // Eksposur status user yang sedang login
    val currentUser: StateFlow<User?> = authContract.currentUserState

    // Status loading/hasil form login
    private val _loginState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val loginState: StateFlow<LoginUiState> = _loginState.asStateFlow()

    fun login(email: String, password: String) {
        // Blank input fails at once, with no coroutine and no Loading state, so a password of only
        // spaces never reaches the contract.
        if (email.isBlank() || password.isBlank()) {
            _loginState.value = LoginUiState.Error("Email dan password tidak boleh kosong")
            return
        }
        
        viewModelScope.launch {
            _loginState.value = LoginUiState.Loading
            val result = authContract.login(email, password)
            
            // A failure whose exception has a null message falls back to a generic error text.
            result.onSuccess { user ->
                _loginState.value = LoginUiState.Success(user)
            }.onFailure { e ->
                _loginState.value = LoginUiState.Error(e.message ?: "Otentikasi gagal")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authContract.logout()
            _loginState.value = LoginUiState.Idle
        }
    }
    
    // Mereset loading/error state kembali ke Idle
    fun clearError() {
        _loginState.value = LoginUiState.Idle
    }
}

/*
 * Exposes the current user as a nullable StateFlow next to suspend calls to fetch the user, log in
 * and log out.
 */
package com.example.pantaukerja.core.contracts

import com.example.pantaukerja.core.contracts.model.User
import kotlinx.coroutines.flow.StateFlow

interface AuthContract {
    val currentUserState: StateFlow<User?>
    suspend fun getCurrentUser(): User?
    suspend fun login(email: String, password: String): Result<User?>
    suspend fun logout(): Result<Unit>
}

/*
 * Signs in against a remote server by posting the email and password as JSON, and keeps the
 * signed-in user in memory as a state flow that other components can observe or read. login runs
 * on the IO dispatcher and builds a User from the response's user object. logout only resets that
 * state to null. The user lives only in this singleton's memory, so getCurrentUser returns null
 * until a login succeeds.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.core.data.remote.ArkanantaServerClient
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class ArkanantaAuthRepositoryImpl @Inject constructor(
    private val apiClient: ArkanantaServerClient
) : AuthContract {
    
    private val _currentUserState = MutableStateFlow<User?>(null)
    /**
     * Read-only view of the session; collectors see null until a login succeeds and again after
     * logout.
     */
    override val currentUserState: StateFlow<User?> = _currentUserState.asStateFlow()
    
    override suspend fun login(email: String, password: String): Result<User> = withContext(Dispatchers.IO) {
        try {
            val loginData = JSONObject().apply {
                put("email", email)
                put("password", password)
            }
            
            val response = apiClient.postJson("/auth/login", loginData)
            // optBoolean gives false when "success" is missing or not a boolean, so such a
            // response takes the failure branch.
            if (response.optBoolean("success")) {
                // getJSONObject throws when "user" is absent, and the catch below turns that into
                // a failure; absent fields read by optString become empty strings.
                val userObj = response.getJSONObject("user")
                val user = User(
                    uid = userObj.optString("uid"),
                    nama = userObj.optString("name"),
                    role = userObj.optString("role"),
                    companyId = userObj.optString("company_id"),
                    teamId = userObj.optString("team_id"),
                    active = true
                )
                // The state is set only after the User is fully built, so a failed login leaves
                // the previous session untouched.
                _currentUserState.value = user
                Result.success(user)
            } else {
                // Uses the server's "error" text when present, otherwise the fixed fallback
                // message.
                Result.failure(Exception(response.optString("error", "Login gagal")))
            }
        } catch (e: Exception) {
            // Any exception from the request or JSON parsing is returned as a failure instead of
            // being thrown to the caller.
            Result.failure(e)
        }
    }
    
    // Only clears the locally held session
    override suspend fun logout(): Result<Unit> = withContext(Dispatchers.IO) {
        _currentUserState.value = null
        Result.success(Unit)
    }
    
    /**
     * Returns the in-memory value directly, without a server call.
     */
    override suspend fun getCurrentUser(): User? {
        return _currentUserState.value
    }
}

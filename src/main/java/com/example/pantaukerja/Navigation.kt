/*
 * Chooses the root screen from the signed-in user's role by observing AuthViewModel's current user
 * as Compose state, so any change to it recomposes and swaps the screen. Admin roles get
 * AdminScreen, staff roles get StaffHomeScreen with five feature view models, and a null user gets
 * LoginScreen bound to the same AuthViewModel.
 */
package com.example.pantaukerja

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.pantaukerja.feature.absensi.AbsensiViewModel
import com.example.pantaukerja.feature.admin.AdminScreen
import com.example.pantaukerja.feature.admin.AdminViewModel
import com.example.pantaukerja.feature.auth.AuthViewModel
import com.example.pantaukerja.feature.auth.LoginScreen
import com.example.pantaukerja.feature.lapor.LaporViewModel
import com.example.pantaukerja.ui.EnterpriseHubViewModel
import com.example.pantaukerja.ui.NativeDashboardViewModel
import com.example.pantaukerja.ui.StaffHomeScreen
import com.example.pantaukerja.ui.WorkOutputViewModel

@Composable
fun MainNavigation() {
    // viewModel() here resolves against the activity as the store owner, so this instance survives
    // recomposition and configuration changes and is the one passed to LoginScreen.
    val authViewModel: AuthViewModel = viewModel()
    val currentUser by authViewModel.currentUser.collectAsState()
    
    currentUser?.let { user ->
        // Route by role; unknown roles fall back to the login screen
        when (user.role) {
            "super_admin", "direktur", "manager" -> {
                // Role strings match exactly and case-sensitively, so "Manager" matches neither
                // list and lands on LoginScreen.
                AdminScreen(
                    viewModel = viewModel<AdminViewModel>(),
                    modifier = Modifier.fillMaxSize()
                )
            }
            "supervisor", "mandor", "karyawan" -> {
                // onLogout only calls authViewModel.logout(); the return to LoginScreen happens
                // when currentUser becomes null or an unlisted role.
                StaffHomeScreen(
                    user = user,
                    absensiViewModel = viewModel<AbsensiViewModel>(),
                    laporViewModel = viewModel<LaporViewModel>(),
                    workOutputViewModel = viewModel<WorkOutputViewModel>(),
                    enterpriseHubViewModel = viewModel<EnterpriseHubViewModel>(),
                    nativeDashboardViewModel = viewModel<NativeDashboardViewModel>(),
                    onLogout = { authViewModel.logout() },
                    modifier = Modifier.fillMaxSize()
                )
            }
            else -> {
                // onLoginSuccess is empty because routing reads only currentUser, and a change to
                // it re-runs this when.
                LoginScreen(
                    viewModel = authViewModel,
                    onLoginSuccess = { },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    } ?: run {
        LoginScreen(
            viewModel = authViewModel,
            onLoginSuccess = { },
            modifier = Modifier.fillMaxSize()
        )
    }
}

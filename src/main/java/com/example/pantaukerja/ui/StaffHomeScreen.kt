package com.example.pantaukerja.ui

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.feature.absensi.AbsensiViewModel
import com.example.pantaukerja.feature.lapor.LaporViewModel

@Composable
fun StaffHomeScreen(
    user: User?,
    absensiViewModel: AbsensiViewModel,
    laporViewModel: LaporViewModel,
    workOutputViewModel: WorkOutputViewModel,
    enterpriseHubViewModel: EnterpriseHubViewModel,
    nativeDashboardViewModel: NativeDashboardViewModel,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One selectedTab and one sosSent state, shared by the bar and the content.
    val selectedTab = remember { mutableStateOf(0) }
    val sosSent = remember { mutableStateOf(false) }
    val productivityHubViewModel = viewModel<ProductivityHubViewModel>()
    val isSupervisorOrAbove = supervisoryRoles.contains(user?.role)

    Scaffold(
        modifier = modifier,
        bottomBar = {
            NavigationBar {
                with(StaffHomeScreenNavigationBar(isSupervisorOrAbove, selectedTab)) { Content() }
            }
        }
    ) { innerPadding ->
        StaffHomeScreenContent(
            user,
            absensiViewModel,
            workOutputViewModel,
            productivityHubViewModel,
            nativeDashboardViewModel,
            onLogout,
            enterpriseHubViewModel,
            selectedTab,
            sosSent
        ).Content(innerPadding)
    }
}

/*
 * Chooses the page that fills the staff home screen body from the same selectedTab state the
 * navigation bar writes. Indices 0 to 4 map to attendance, work output, productivity, a
 * role-dependent page and the profile. Content applies the innerPadding it is given before drawing
 * any page. The sosSent flag is held here so the profile tab can read it and set it to true.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.feature.absensi.AbsensiScreen
import com.example.pantaukerja.feature.absensi.AbsensiViewModel

/** Roles shown the Dashboard in place of the Enterprise page; the navigation bar reads the same list. */
internal val supervisoryRoles = listOf("mandor", "supervisor", "manager", "direktur", "super_admin")

internal class StaffHomeScreenContent(
    private val user: User?,
    private val absensiViewModel: AbsensiViewModel,
    private val workOutputViewModel: WorkOutputViewModel,
    private val productivityHubViewModel: ProductivityHubViewModel,
    private val nativeDashboardViewModel: NativeDashboardViewModel,
    private val onLogout: () -> Unit,
    private val enterpriseHubViewModel: EnterpriseHubViewModel,
    private val selectedTab: MutableState<Int>,
    private val sosSent: MutableState<Boolean>
) {
    @Composable
    fun Content(innerPadding: PaddingValues) {
        // The role must match one of supervisoryRoles exactly, including case, so a role of "Manager"
        // lands in the staff branch. A null user gives a null role, which is never in the list, so
        // that case also gets the staff branch.
        val isSupervisorOrAbove = supervisoryRoles.contains(user?.role)
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            if (isSupervisorOrAbove) {
                // Any value outside 0 to 4 falls back to attendance, and in that case no
                // navigation item shows as selected.
                when (selectedTab.value) {
                    0 -> AbsensiScreen(absensiViewModel)
                    1 -> WorkOutputScreen(workOutputViewModel)
                    2 -> ProductivityHubScreen(productivityHubViewModel)
                    3 -> NativeDashboardScreen(nativeDashboardViewModel)
                    // The remembered callback only ever sets sosSent to true, and nothing in this
                    // class sets it back to false.
                    4 -> StaffProfileTab(
                        user,
                        sosSent.value,
                        remember { { sosSent.value = true } },
                        onLogout
                    )
                    else -> AbsensiScreen(absensiViewModel)
                }
            } else {
                when (selectedTab.value) {
                    0 -> AbsensiScreen(absensiViewModel)
                    1 -> WorkOutputScreen(workOutputViewModel)
                    2 -> ProductivityHubScreen(productivityHubViewModel)
                    3 -> EnterpriseHubScreen(enterpriseHubViewModel)
                    4 -> StaffProfileTab(
                        user,
                        sosSent.value,
                        remember { { sosSent.value = true } },
                        onLogout
                    )
                    else -> AbsensiScreen(absensiViewModel)
                }
            }
        }
    }

}

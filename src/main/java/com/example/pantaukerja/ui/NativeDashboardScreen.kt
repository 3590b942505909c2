package com.example.pantaukerja.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.successGreen
import com.example.pantaukerja.ui.components.announcementItem
import com.example.pantaukerja.ui.components.laporPakItem

@Composable
fun NativeDashboardScreen(viewModel: NativeDashboardViewModel) {
    val currentUser by viewModel.currentUser.collectAsState()
    val kpi = viewModel.kpiState.collectAsState()
    val harvestList by viewModel.harvestList.collectAsState()
    val laporPakList by viewModel.laporPakList.collectAsState()
    val announcements by viewModel.announcements.collectAsState()
    val selectedCompanyId by viewModel.selectedCompanyId.collectAsState()
    // The same roles for which the view model loads Lapor Pak! incidents.
    val canSeeLaporPak = currentUser?.role in listOf("direktur", "super_admin")
    val kpiRow = remember(kpi) { KpiRowItem(kpi) }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Text("Dashboard Operasional", color = greenSawit, style = MaterialTheme.typography.titleLarge)
            Text("Perusahaan: $selectedCompanyId", style = MaterialTheme.typography.bodySmall)
        }
        item { kpiRow(this) }
        item {
            val k = kpi.value
            DashboardCard {
                DashboardLine("Total Panen", "${k.totalHarvestQty}")
                DashboardLine("Total Gaji", "Rp ${String.format("%,.0f", k.totalPayrollRp)}")
                DashboardLine("Kehadiran", "${k.presentStaff}/${k.totalStaff} staf")
                DashboardLine("Armada", "${k.fleetReadyCount} siap, ${k.fleetLockdownCount} lockdown", if (k.fleetLockdownCount > 0) dangerRed else Color.Unspecified)
                DashboardLine("BBM", "${k.totalFuelLiters} L, ${k.fuelAnomaliesCount} anomali")
            }
        }

        item { DashboardHeader("Pengumuman") }
        items(announcements.size) { index -> announcementItem(announcements, index) }

        if (canSeeLaporPak) {
            item { DashboardHeader("Lapor Pak! (${kpi.value.whistleblowingCount} laporan)") }
            items(laporPakList.size) { index -> laporPakItem(laporPakList, index) }
        }

        item { DashboardHeader("Hasil Panen") }
        items(harvestList.size) { index ->
            val r = harvestList[index]
            DashboardCard {
                DashboardLine("${r.userName} · ${r.locationBlock}", "${r.quantity} ${r.unit}")
                DashboardLine(
                    "${r.dateStr} · ${r.status}",
                    "Rp ${String.format("%,.0f", r.calculatedEarningsRp)}",
                    if (r.yoloVerified || r.aiDetectedCount > 0.0) successGreen else Color.Unspecified
                )
            }
        }
    }
}

@Composable
private fun DashboardHeader(title: String) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
}

@Composable
private fun DashboardCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
    }
}

@Composable
private fun DashboardLine(label: String, value: String, valueColor: Color = Color.Unspecified) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Bold, color = valueColor)
    }
}

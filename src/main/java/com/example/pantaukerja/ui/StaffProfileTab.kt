package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.pantaukerja.core.contracts.model.User
import com.example.pantaukerja.core.ui.LargeButton
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.successGreen

@Composable
fun StaffProfileTab(
    user: User?,
    sosSent: Boolean,
    onSos: () -> Unit,
    onLogout: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Profil Karyawan", color = greenSawit, style = MaterialTheme.typography.titleLarge)
        Text(user?.nama ?: "-", fontWeight = FontWeight.Bold)
        Text("Jabatan: ${user?.role ?: "-"}")
        Text("Perusahaan: ${user?.companyId ?: "-"}")

        if (sosSent) {
            Text("SOS terkirim, bantuan sedang menuju lokasi Anda", color = successGreen, fontWeight = FontWeight.Bold)
        }
        LargeButton(
            text = if (sosSent) "SOS Terkirim" else "Kirim SOS Darurat",
            onClick = onSos,
            modifier = Modifier.fillMaxWidth(),
            enabled = !sosSent
        )
        OutlinedButton(
            onClick = onLogout,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = dangerRed)
        ) {
            Text("Keluar")
        }
    }
}

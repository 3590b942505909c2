package com.example.pantaukerja.feature.absensi

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.example.pantaukerja.core.common.DateTimeUtils
import com.example.pantaukerja.core.contracts.AttendanceRecord
import com.example.pantaukerja.core.ui.LargeButton
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.successGreen
import java.io.File

/**
 * Layar presensi: status sinyal dan antrean offline, selfie lewat kamera sistem (disimpan ke berkas
 * lalu diverifikasi oleh [AbsensiViewModel.performAbsensi]), hasil verifikasi wajah dan riwayat hari ini.
 */
@Composable
fun AbsensiScreen(viewModel: AbsensiViewModel) {
    val context = LocalContext.current
    val isOnline by viewModel.isOnline.collectAsState()
    val pendingCount by viewModel.pendingSyncCount.collectAsState()
    val logs by viewModel.attendanceLogs.collectAsState()
    val absensiState by viewModel.absensiState.collectAsState()
    val faceResult by viewModel.latestFaceResult.collectAsState()
    val nextAction by viewModel.nextAction.collectAsState()

    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }
    LaunchedEffect(Unit) {
        val missing = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) permissionLauncher.launch(missing.toTypedArray())
    }

    // Kamera sistem mengembalikan foto; foto disimpan ke berkas karena performAbsensi membaca berkas.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            val photoFile = File(context.cacheDir, "selfie_${System.currentTimeMillis()}.jpg")
            photoFile.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            viewModel.performAbsensi(photoFile)
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Presensi Hari Ini", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = greenSawit)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(if (isOnline) "Online" else "Offline", color = if (isOnline) successGreen else dangerRed, fontWeight = FontWeight.Bold)
            Text("Menunggu sinkronisasi: $pendingCount")
        }
        Text("Aksi berikutnya: $nextAction")
        LargeButton(
            text = "Ambil Selfie & Presensi",
            onClick = { viewModel.resetState(); cameraLauncher.launch(null) },
            modifier = Modifier.fillMaxWidth(),
            enabled = absensiState !is AbsensiUiState.Loading
        )
        when (val state = absensiState) {
            AbsensiUiState.Idle -> Unit
            AbsensiUiState.Loading -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CircularProgressIndicator()
                Text("Memproses presensi...")
            }
            AbsensiUiState.Success -> Text("Presensi berhasil dikirim.", color = successGreen)
            is AbsensiUiState.SuccessOffline -> Text(state.message, color = greenSawit)
            is AbsensiUiState.Error -> Text(state.message, color = dangerRed)
        }
        faceResult?.let {
            Text(
                "Wajah: ${it.statusMessage} (liveness ${(it.livenessScore * 100).toInt()}%)",
                color = if (it.isVerified) successGreen else dangerRed
            )
        }
        OutlinedButton(onClick = { viewModel.syncPendingAttendances() }, modifier = Modifier.fillMaxWidth()) {
            Text("Sinkronkan Sekarang")
        }
        Text("Riwayat Hari Ini", fontWeight = FontWeight.Bold)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val records = logs
            val keyAt = AbsensiItemsKeyAt({ (it as AttendanceRecord).timestamp }, records)
            items(
                count = records.size,
                key = { index -> keyAt(index)!! },
                contentType = AbsensiItemsContentTypeAt(AbsensiItemsDefaultKey, records)
            ) { AbsensiItemContent(records)(this, it) }
        }
    }
}

@Composable
fun AttendanceLogItem(record: AttendanceRecord) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(record.tipe, fontWeight = FontWeight.Bold)
                Text(DateTimeUtils.formatTimestampToTime(record.timestamp))
            }
            Text(
                if (record.isWithinGeofence) "Di dalam area kantor" else "Di luar area kantor",
                color = if (record.isWithinGeofence) successGreen else dangerRed
            )
            if (record.isMockSuspect) Text("Terindikasi lokasi palsu (Fake GPS)", color = dangerRed)
            Text("Wajah ${if (record.isFaceVerified) "terverifikasi" else "tidak terverifikasi"} (${(record.faceConfidenceScore * 100).toInt()}%)")
            Text(record.syncStatusMessage, color = if (record.isPendingSync) dangerRed else successGreen)
        }
    }
}

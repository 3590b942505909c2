/*
 * Renders the work output tab. Five view model StateFlows are collected as Compose state. The form
 * state lives in remember-ed MutableStates that are passed down to InputWorkOutputTabCardContent.
 * The LazyColumn lays out a summary card, a banner driven by uiState, the input form and the
 * user's own records. For the four listed roles it also lays out the company records, with verify
 * and reject buttons on pending ones. Scans, submissions, verification and dismissing the banner
 * all go back through view model calls, and the screen re-renders from the flows.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import com.example.pantaukerja.core.contracts.model.YoloDetectionResult
import com.example.pantaukerja.core.ui.StatusMessage
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.successGreen

/**
 * Output tab: the field form, the summary and the user's own reports; mandor and above also see
 * the company's reports with verify/reject controls.
 */
@Composable
fun WorkOutputScreen(viewModel: WorkOutputViewModel) {
    val user by viewModel.currentUser.collectAsState()
    val myOutputs by viewModel.myOutputs.collectAsState()
    val companyOutputs by viewModel.companyOutputs.collectAsState()
    val summary by viewModel.summary.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // These use plain remember, so typed values survive recomposition but are lost when the
    // composition is recreated, for example when the activity is rebuilt on rotation.
    val sector = remember { mutableStateOf("SAWIT") }
    val locationBlock = remember { mutableStateOf("") }
    val quantityText = remember { mutableStateOf("") }
    val unit = remember { mutableStateOf("Janjang") }
    val rateText = remember { mutableStateOf("1850") }
    val notes = remember { mutableStateOf("") }
    val yoloResult = remember { mutableStateOf<YoloDetectionResult?>(null) }
    val isYoloScanning = remember { mutableStateOf(false) }
    val qty = quantityText.value.toDoubleOrNull() ?: 0.0
    val rate = rateText.value.toDoubleOrNull() ?: 0.0
    // Same roles for which the view model loads the company's records.
    val isMandorOrAbove = listOf("mandor", "manager", "direktur", "super_admin").contains(user?.role)

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Hasil Kerja Lapangan", fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = greenSawit.copy(alpha = 0.10f)),
                shape = RoundedCornerShape(12.dp)
            ) {
                Column(Modifier.padding(16.dp)) {
                    Text("Ringkasan Hasil Kerja Saya", fontWeight = FontWeight.Bold)
                    // %,.0f rounds to whole rupiah and groups digits by the default locale, so
                    // 22200.0 shows as "22,200" or "22.200".
                    Text("Total: ${summary.totalQuantity} · Rp ${String.format("%,.0f", summary.totalEarningsRp)}")
                    Text("✓ Terverifikasi: ${summary.verifiedCount}   ⏳ Menunggu: ${summary.pendingCount}   ✗ Ditolak: ${summary.rejectedCount}", fontSize = 12.sp)
                }
            }
        }
        // This adds at most one banner item. Idle falls into else and adds nothing. Dismissing a
        // message calls resetState.
        when (val state = uiState) {
            is WorkOutputUiState.Loading -> item { CircularProgressIndicator() }
            is WorkOutputUiState.Success -> item { StatusMessage(state.message, successGreen, viewModel::resetState) }
            is WorkOutputUiState.Error -> item { StatusMessage(state.message, dangerRed, viewModel::resetState) }
            else -> {}
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                shape = RoundedCornerShape(16.dp)
            ) {
                // The sector is forwarded to the scan. On submit, the sixth argument of
                // submitWorkOutput is always passed as null here.
                InputWorkOutputTabCardContent(
                    sector = sector,
                    locationBlock = locationBlock,
                    quantityText = quantityText,
                    unit = unit,
                    rateText = rateText,
                    notes = notes,
                    yoloResult = yoloResult,
                    isYoloScanning = isYoloScanning,
                    onRunYoloScan = { viewModel.runYoloScan(it) },
                    qty = qty,
                    rate = rate,
                    estimatedEarnings = qty * rate,
                    onSubmit = { s, block, q, u, r, n, yCount, yConf ->
                        viewModel.submitWorkOutput(s, block, q, u, r, null, n, yCount, yConf)
                    }
                )
            }
        }

        item { Text("Riwayat Hasil Kerja Saya", fontWeight = FontWeight.Bold) }
        // With an empty list, items(0) below adds no rows, so this text is the only entry under
        // the heading.
        if (myOutputs.isEmpty()) item { Text("Belum ada laporan hasil kerja.", color = MaterialTheme.colorScheme.onSurface.copy(0.6f)) }
        // WorkOutputItemContent is called once with the list. The value it returns is then invoked
        // with the item scope and the index for each row.
        val myItem = WorkOutputItemContent(myOutputs)
        items(myOutputs.size) { index -> myItem(this, index) }

        // A null user gives contains(null) == false, so the section stays hidden until a user with
        // one of the listed roles is loaded.
        if (isMandorOrAbove) {
            item { Text("Hasil Kerja Perusahaan (Verifikasi)", fontWeight = FontWeight.Bold) }
            val companyItem = WorkOutputItemContent(companyOutputs)
            items(companyOutputs.size) { index ->
                val record = companyOutputs[index]
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // this@items passes the LazyItemScope, because inside Column the receiver
                    // `this` is a ColumnScope.
                    companyItem(this@items, index)
                    // Only pending records get the buttons. The boolean picks verify (true) or
                    // reject (false), and the third argument is always null from this screen.
                    if (record.status == WorkOutputRecord.STATUS_PENDING) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(
                                onClick = { viewModel.verifyWorkOutput(record.id, true, null) },
                                modifier = Modifier.weight(1f),
                                colors = ButtonDefaults.buttonColors(containerColor = successGreen)
                            ) { Text("Verifikasi") }
                            OutlinedButton(
                                onClick = { viewModel.verifyWorkOutput(record.id, false, null) },
                                modifier = Modifier.weight(1f)
                            ) { Text("Tolak", color = dangerRed) }
                        }
                    }
                }
            }
        }
    }
}

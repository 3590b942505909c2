package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.contracts.model.WorkOutputRecord
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.successGreen

@Composable
internal fun WorkOutputCardContent(record: WorkOutputRecord) {
    val faded = MaterialTheme.colorScheme.onSurface.copy(0.6f)
    Column(Modifier.padding(12.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("${record.sector.replace("_", " ")} · Blok ${record.locationBlock}", fontWeight = FontWeight.Bold)
            Text(
                record.status,
                color = when (record.status) {
                    WorkOutputRecord.STATUS_VERIFIED -> successGreen
                    WorkOutputRecord.STATUS_REJECTED -> dangerRed
                    else -> faded
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text("${record.quantity} ${record.unit} × Rp ${String.format("%,.0f", record.ratePerUnitRp)} = Rp ${String.format("%,.0f", record.calculatedEarningsRp)}")
        Text("${record.userName} · ${record.dateStr}", color = faded, fontSize = 12.sp)
        if (record.aiDetectedCount > 0.0) {
            Text(
                "🤖 AI YOLO: ${record.aiDetectedCount.toInt()} ${record.unit} (${String.format("%.1f", record.aiConfidencePct)}%)" +
                    if (record.yoloVerified) " ✓" else " ⚠️",
                fontSize = 12.sp
            )
        }
        if (record.notes.isNotBlank()) Text("Catatan: ${record.notes}", fontSize = 12.sp)
        record.verifiedBy?.let { Text("Ditinjau oleh $it", color = faded, fontSize = 12.sp) }
    }
}

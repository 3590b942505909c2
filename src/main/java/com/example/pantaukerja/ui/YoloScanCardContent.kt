/*
 * Card body for the automatic YOLO count, working on MutableStates owned by the caller. Pressing
 * the button passes the current sector to onRunYoloScan. It stores the returned result and writes
 * its count into the shared quantity text, replacing anything typed there. Once a result exists,
 * the card shows the count and the average confidence. It also shows the verdict of
 * YoloVisionEngine.auditCountDiscrepancy for the current quantity against that count.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.contracts.model.YoloDetectionResult
import com.example.pantaukerja.core.data.YoloVisionEngine
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.successGreen

/**
 * A scan fills the quantity with the AI count; the audit line compares the typed quantity with it.
 */
@Composable
internal fun YoloScanCardContent(
    onRunYoloScan  : (String) -> YoloDetectionResult,
    isYoloScanning : MutableState<Boolean>,
    sector         : MutableState<String>,
    yoloResult     : MutableState<YoloDetectionResult?>,
    quantityText   : MutableState<String>,
    unit           : MutableState<String>
) {
    Column(Modifier.padding(12.dp)) {
        Text("🤖 Hitung Otomatis (YOLO)", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // onRunYoloScan is called directly inside the click handler and returns its result
        // synchronously. The flag is set and cleared within this same callback.
        OutlinedButton(
            onClick = {
                isYoloScanning.value = true
                val result = onRunYoloScan(sector.value)
                yoloResult.value = result
                quantityText.value = result.count.toString()
                isYoloScanning.value = false
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isYoloScanning.value
        ) {
            Text(if (isYoloScanning.value) "Memindai..." else "Scan Foto dengan YOLO")
        }
        yoloResult.value?.let { r ->
            Spacer(Modifier.height(8.dp))
            // confidenceAvg is scaled to a percentage with one decimal, so 0.873 shows as "87.3%".
            Text("Terdeteksi ${r.count} ${unit.value} · Keyakinan ${String.format("%.1f", r.confidenceAvg * 100)}%", fontSize = 13.sp)
            // The typed quantity (0.0 if it does not parse) is audited against the AI count. The
            // returned pair gives an ok flag that picks green or red, and an optional message; a
            // null message shows nothing. Right after a scan, the two values are equal until the
            // user edits the quantity.
            val (ok, message) = YoloVisionEngine.auditCountDiscrepancy(quantityText.value.toDoubleOrNull() ?: 0.0, r.count.toDouble())
            message?.let { Text(it, color = if (ok) successGreen else dangerRed, fontSize = 12.sp) }
        }
    }
}

/*
 * A Compose form for reporting field work output, built from sector buttons, a YOLO scan card,
 * location, quantity, unit and rate fields, an earnings card, notes and a submit button. Every
 * input is a caller-owned MutableState that this code reads and writes directly, so the caller
 * keeps the values across recompositions. It does not parse anything itself: qty, rate and
 * estimatedEarnings arrive already computed, so the caller must derive them from quantityText and
 * rateText. Picking a sector rewrites unit and rate and clears the scan, and submitting sends the
 * values and then clears the per-report fields.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.pantaukerja.core.contracts.model.YoloDetectionResult
import com.example.pantaukerja.core.ui.LargeButton
import com.example.pantaukerja.core.ui.theme.greenSawit

/**
 * Field form input pencapaian hasil kerja + YOLO CV.
 *
 * [onSubmit] menerima jumlah dan rata-rata keyakinan (dalam persen) dari hasil YOLO terakhir
 * sebelum form dan state YOLO di-reset pasca-submit.
 */
@Composable
internal fun ColumnScope.InputWorkOutputTabCardContent(
    sector            : MutableState<String>,
    locationBlock     : MutableState<String>,
    quantityText      : MutableState<String>,
    unit              : MutableState<String>,
    rateText          : MutableState<String>,
    notes             : MutableState<String>,
    yoloResult        : MutableState<YoloDetectionResult?>,
    isYoloScanning    : MutableState<Boolean>,
    onRunYoloScan     : (String) -> YoloDetectionResult,
    qty               : Double,
    rate              : Double,
    estimatedEarnings : Double,
    onSubmit          : (sector:String, block:String, qty:Double, unit:String, rate:Double,
                         notes:String, yoloCount:Double, yoloConf:Double) -> Unit
) {
    Column(
        modifier            = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Form Input Hasil Lapangan", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))

        Text("Komoditas / Sektor Pekerjaan", color = MaterialTheme.colorScheme.onSurface.copy(0.6f), fontSize = 12.sp)
        // Remembered so the list is built only once. Each pair holds a sector key and the default
        // unit that a click on that sector writes into unit.
        val sectors = remember {
            listOf(
                "SAWIT" to "Janjang",
                "KARET" to "Kg",
                "TEH_KOPI" to "Kg",
                "TERNAK" to "Ekor",
                "UMUM" to "Unit"
            )
        }
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // One button per pair. All five use weight(1f), so they split the row width equally.
            for ((key, u) in sectors) {
                // This is an exact string match, so if sector holds a key that is not in the list,
                // no button is highlighted.
                val sel = sector.value == key
                // A click sets the sector and its paired unit and drops any earlier scan result,
                // so that result is not submitted under the new sector. It also overwrites
                // rateText with that sector's preset, which discards a rate typed by hand. UMUM,
                // and any key not matched above, gets "10000".
                OutlinedButton(
                    onClick = {
                        sector.value = key
                        unit.value   = u
                        yoloResult.value = null
                        rateText.value = when (key) {
                            "SAWIT" -> "1850"
                            "KARET" -> "4200"
                            "TEH_KOPI" -> "3200"
                            "TERNAK" -> "6500"
                            else -> "10000"
                        }
                    },
                    modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                    colors   = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (sel) greenSawit.copy(alpha = 0.15f) else Color.Transparent
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // Gets the selection flag and the raw key. The text shown is decided by
                    // SectorButtonLabel.
                    SectorButtonLabel(sel, key)
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors   = CardDefaults.cardColors(
                containerColor = greenSawit.copy(alpha = 0.08f)
            ),
            shape = RoundedCornerShape(12.dp)
        ) {
            // Receives the MutableState holders themselves rather than their values, so any change
            // it makes shows up at once in the fields below and in what submit sends.
            YoloScanCardContent(
                onRunYoloScan   = onRunYoloScan,
                isYoloScanning  = isYoloScanning,
                sector          = sector,
                yoloResult      = yoloResult,
                quantityText    = quantityText,
                unit            = unit
            )
        }

        Spacer(Modifier.height(14.dp))
        OutlinedTextField(
            value           = locationBlock.value,
            onValueChange   = { locationBlock.value = it },
            label           = { LocationLabel() },
            modifier        = Modifier.fillMaxWidth(),
            singleLine      = true,
            shape           = RoundedCornerShape(12.dp)
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // The Number keyboard only changes which keyboard appears. The text is stored
            // unvalidated, and submit uses the qty parameter, not this string.
            OutlinedTextField(
                value           = quantityText.value,
                onValueChange   = { quantityText.value = it },
                label           = { QuantityLabel() },
                modifier        = Modifier.weight(1f),
                singleLine      = true,
                shape           = RoundedCornerShape(12.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // Unit stays freely editable, but the next sector click overwrites whatever was typed
            // here.
            OutlinedTextField(
                value           = unit.value,
                onValueChange   = { unit.value = it },
                label           = { UnitLabel() },
                modifier        = Modifier.weight(0.8f),
                singleLine      = true,
                shape           = RoundedCornerShape(12.dp)
            )
        }
        Spacer(Modifier.height(12.dp))
        // The label gets the unit holder, so it follows the current unit as it changes.
        OutlinedTextField(
            value           = rateText.value,
            onValueChange   = { rateText.value = it },
            label           = { RateLabel(unit) },
            modifier        = Modifier.fillMaxWidth(),
            singleLine      = true,
            shape           = RoundedCornerShape(12.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        Spacer(Modifier.height(16.dp))

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors   = CardDefaults.cardColors(
                containerColor = greenSawit.copy(alpha = 0.10f)
            ),
            shape = RoundedCornerShape(12.dp)
        ) {
            // Shows the earnings, qty and rate values passed in by the caller. Nothing is
            // recomputed here, so this card matches the typed fields only if the caller derives
            // them.
            EarningsCardContent(estimatedEarnings = estimatedEarnings, qty = qty, rate = rate, unit = unit)
        }

        Spacer(Modifier.height(12.dp))
        // This field has no singleLine, unlike the others, so notes can span several lines.
        OutlinedTextField(
            value           = notes.value,
            onValueChange   = { notes.value = it },
            label           = { NotesLabel() },
            modifier        = Modifier.fillMaxWidth(),
            shape           = RoundedCornerShape(12.dp)
        )
        Spacer(Modifier.height(16.dp))

        // Only the parsed quantity and the location gate the button. For example, qty 0 or a
        // location of only spaces disables it, while a rate of 0 or empty notes still allow
        // submit.
        val canSubmit = qty > 0 && locationBlock.value.isNotBlank()
        // The YOLO count and average confidence each fall back to 0.0 when no scan exists.
        // Confidence is scaled by 100, so 0.87 is sent as 87.0. After onSubmit, only location,
        // quantity, notes and the scan result are cleared. Sector, unit and rate stay as they are
        // for the next report.
        LargeButton(
            text    = "Kirim Laporan Hasil Kerja",
            onClick = {
                val yCount = yoloResult.value?.count?.toDouble() ?: 0.0
                val yConf  = (yoloResult.value?.confidenceAvg?.toDouble() ?: 0.0) * 100
                onSubmit(sector.value, locationBlock.value, qty, unit.value, rate, notes.value, yCount, yConf)
                locationBlock.value = ""
                quantityText.value  = ""
                notes.value         = ""
                yoloResult.value    = null
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSubmit
        )
    }
}

/*
 * Renders a shift-swap request form with four text fields (colleague, own shift date, target shift
 * date, reason) and a submit button. Each field reads from and writes straight into a caller-owned
 * MutableState, so typed values live outside this object and survive recomposition. Reading those
 * states during composition makes the form recompose on each edit. Pressing the button hands all
 * four values to onRequestSwap and then clears only the colleague and reason fields.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.ui.LargeButton

/**
 * Holds references only, not copies: the caller keeps the state, so a new instance built each
 * composition still shows what was typed.
 */
internal class ShiftSwapTabCardContent(
    private val onRequestSwap: (String, String, String, String) -> Unit,
    private val colleague: MutableState<String>,
    private val myDate: MutableState<String>,
    private val targetDate: MutableState<String>,
    private val reason: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
            Column(Modifier.padding(16.dp)) {
                Text("🔄 Permohonan Tukar Jadwal Shift Kerja", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))

                OutlinedTextField(
                    value = colleague.value,
                    onValueChange = { colleague.value = it },
                    label = { Text("Nama Rekan Kerja") },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))

                // Both date fields use weight 1f, so they split the row width equally after the
                // 12dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedTextField(
                        value = myDate.value,
                        onValueChange = { myDate.value = it },
                        label = { Text("Tanggal Shift Saya") },
                        modifier = Modifier.weight(1f)
                    )
                    OutlinedTextField(
                        value = targetDate.value,
                        onValueChange = { targetDate.value = it },
                        label = { Text("Tanggal Shift Target") },
                        modifier = Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(8.dp))

                OutlinedTextField(
                    value = reason.value,
                    onValueChange = { reason.value = it },
                    label = { Text("Alasan Permohonan") },
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(16.dp))

                // Only colleague and reason are checked, so blank dates can still be submitted.
                // For example, colleague "x" with reason "  " gives isNotBlank false and a
                // disabled button. The value is recomputed on each recomposition triggered by
                // these states.
                val canSubmit = colleague.value.isNotBlank() && reason.value.isNotBlank()

                LargeButton(
                    "Ajukan Tukar Shift",
                    onClick = {
                        onRequestSwap(colleague.value, myDate.value, targetDate.value, reason.value)
                        colleague.value = ""
                        reason.value = ""
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSubmit
                )
            }
        }
}

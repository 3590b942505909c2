package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.ui.theme.greenSawit

@Composable
internal fun EarningsCardContent(estimatedEarnings: Double, qty: Double, rate: Double, unit: MutableState<String>) {
    Column(Modifier.padding(12.dp)) {
        Text("Estimasi Pendapatan", color = MaterialTheme.colorScheme.onSurface.copy(0.6f), fontSize = 12.sp)
        Text("Rp ${String.format("%,.0f", estimatedEarnings)}", color = greenSawit, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("$qty ${unit.value} × Rp ${String.format("%,.0f", rate)}", fontSize = 12.sp)
    }
}

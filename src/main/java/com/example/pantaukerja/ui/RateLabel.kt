package com.example.pantaukerja.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RateLabel(unit: MutableState<String>) {
    Text("Tarif per ${unit.value} (Rp)")
}

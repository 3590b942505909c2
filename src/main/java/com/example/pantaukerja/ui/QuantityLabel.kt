package com.example.pantaukerja.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun QuantityLabel() {
    Text("Jumlah Hasil")
}

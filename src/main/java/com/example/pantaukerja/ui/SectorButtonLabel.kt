package com.example.pantaukerja.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.ui.theme.greenSawit

@Composable
internal fun SectorButtonLabel(isSel: Boolean, key: String) {
    Text(
        key.replace("_", " "),
        color = if (isSel) greenSawit else MaterialTheme.colorScheme.onSurface,
        fontSize = 9.sp,
        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal
    )
}

package com.example.pantaukerja.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val greenSawit = Color(0xFF2E7D32)
val successGreen = Color(0xFF388E3C)
val dangerRed = Color(0xFFC62828)

@Composable
fun PantauKerjaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = greenSawit, secondary = successGreen, error = dangerRed),
        content = content
    )
}

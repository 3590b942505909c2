/*
 * Draws a 9sp tab label with underscores shown as spaces, so "A_B" becomes "A B". It is coloured
 * greenSawit when isSel is true, otherwise the theme's onSurface.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.example.pantaukerja.core.ui.theme.greenSawit

internal class SubmissionsTabButtonLabel(
    private val text: String,
    private val isSel: Boolean
) {
    @Composable
    fun RowScope.Label() {
        Text(
                    text.replace("_", " "),
                    color = if (isSel) greenSawit else MaterialTheme.colorScheme.onSurface,
                    fontSize = 9.sp
                )
    }
}

/*
 * Wraps the shift-swap form in a Card with 16dp rounded corners and the theme's surface colour. It
 * forwards the callback and the four states unchanged to the form.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class ShiftSwapTabItem(
    private val onRequestSwap: (String, String, String, String) -> Unit,
    private val colleague: MutableState<String>,
    private val myDate: MutableState<String>,
    private val targetDate: MutableState<String>,
    private val reason: MutableState<String>
) {
    @Composable
    fun Item() {
        Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
            // apply makes the new content object the receiver. That lets Content(), an extension
            // on ColumnScope, also take the Card's ColumnScope as its other receiver.
            ShiftSwapTabCardContent(onRequestSwap, colleague, myDate, targetDate, reason).apply {
                Content()
            }
        }
    }
}

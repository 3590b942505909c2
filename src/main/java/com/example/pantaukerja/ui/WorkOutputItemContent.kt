/*
 * Renders one work output record from a fixed list as a full-width rounded card, meant to be
 * called per index while building a lazy list.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.pantaukerja.core.contracts.model.WorkOutputRecord

class WorkOutputItemContent(private val items: List<WorkOutputRecord>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val record = items[index]
        // The container color is read from the current MaterialTheme.
        val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        val shape = RoundedCornerShape(12.dp)
        Card(modifier = Modifier.fillMaxWidth(), shape = shape, colors = colors) { WorkOutputCardContent(record) }
    }
}

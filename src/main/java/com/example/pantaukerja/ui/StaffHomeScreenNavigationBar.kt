/*
 * Draws the five-item bottom navigation row for the staff home screen and writes the chosen index
 * into a shared MutableState<Int>, which the screen's content reads to decide which page to show.
 * Each item is selected when that state equals its fixed index from 0 to 4, so these indices must
 * stay in step with the when branches that map them to pages. The isSupervisorOrAbove flag only
 * changes which item sits at index 3, and the number and order of items never change.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class StaffHomeScreenNavigationBar(
    private val isSupervisorOrAbove: Boolean,
    private val selectedTab: MutableState<Int>
) {
    @Composable
    fun RowScope.Content() {
        NavigationBarItem(
            selected = selectedTab.value == 0,
            onClick = remember { { selectedTab.value = 0 } },
            icon = { Icon(Icons.Default.DateRange, contentDescription = null) },
            label = { Text("Absensi") }
        )
        NavigationBarItem(
            selected = selectedTab.value == 1,
            onClick = remember { { selectedTab.value = 1 } },
            icon = { Icon(Icons.Default.Edit, contentDescription = null) },
            label = { Text("Output") }
        )
        NavigationBarItem(
            selected = selectedTab.value == 2,
            onClick = remember { { selectedTab.value = 2 } },
            icon = { Icon(Icons.Default.Star, contentDescription = null) },
            label = { Text("Produktivitas") }
        )
        // Tab 3 shows a different destination for supervisors and above
        if (isSupervisorOrAbove) {
            NavigationBarItem(
                selected = selectedTab.value == 3,
                onClick = remember { { selectedTab.value = 3 } },
                icon = { Icon(Icons.Default.Home, contentDescription = null) },
                label = { Text("Dashboard") }
            )
        } else {
            NavigationBarItem(
                selected = selectedTab.value == 3,
                onClick = remember { { selectedTab.value = 3 } },
                icon = { Icon(Icons.Default.Info, contentDescription = null) },
                label = { Text("Enterprise") }
            )
        }
        NavigationBarItem(
            selected = selectedTab.value == 4,
            onClick = remember { { selectedTab.value = 4 } },
            icon = { Icon(Icons.Default.Person, contentDescription = null) },
            label = { Text("Profil") }
        )
    }

}

/*
 * Serializable navigation key for the staff home destination, carrying no arguments.
 */
package com.example.pantaukerja

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object StaffHome : NavKey

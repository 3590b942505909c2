/*
 * Defines a stateless, serializable Navigation 3 key for use as a back stack entry.
 */
package com.example.pantaukerja

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Admin : NavKey

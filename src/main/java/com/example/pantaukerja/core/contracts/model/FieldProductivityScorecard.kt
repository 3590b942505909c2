/*
 * Immutable scorecard holding a score, task counts, estimated rupiah earnings, active hours,
 * hydration breaks and a performance level label.
 */
package com.example.pantaukerja.core.contracts.model

data class FieldProductivityScorecard(
    val scoreOutOf100: Int,
    val completedTasks: Int,
    val totalTasks: Int,
    val totalEstimatedEarningsRp: Double,
    val activeHours: Double,
    val hydrationBreaksTaken: Int,
    val performanceLevel: String
)

/*
 * Totals over work-output records: summed quantity and earnings, plus a count per status, all zero
 * by default.
 */
package com.example.pantaukerja.core.contracts.model

data class WorkOutputSummary(
    val totalQuantity: Double = 0.0,
    val totalEarningsRp: Double = 0.0,
    val verifiedCount: Int = 0,
    val pendingCount: Int = 0,
    val rejectedCount: Int = 0
)

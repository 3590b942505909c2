package com.example.pantaukerja.ui

/**
 * Dashboard KPI aggregates, with default values used until real data is supplied.
 */
data class DashboardKpiState(
    val attendancePct: Double = 95.0,
    val presentStaff: Int = 48,
    val totalStaff: Int = 50,
    val totalHarvestQty: Double = 0.0,
    val totalPayrollRp: Double = 0.0,
    val yoloMatchAccuracyPct: Double = 98.0,
    val fleetReadyCount: Int = 8,
    val fleetLockdownCount: Int = 1,
    val totalFuelLiters: Double = 145.0,
    val fuelAnomaliesCount: Int = 1,
    val whistleblowingCount: Int = 0,
    val loadingKpi: Boolean = false
)

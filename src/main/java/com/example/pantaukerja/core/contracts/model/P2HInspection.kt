/*
 * Holds one vehicle inspection record: who inspected which vehicle, five pass/fail checks, an
 * unsafe flag and notes.
 */
package com.example.pantaukerja.core.contracts.model

/**
 * Every field has a default, so it can be built with no arguments; checks start as passing and
 * timestamp is set at construction.
 */
data class P2HInspection(
    val id: String = "",
    val userId: String = "",
    val userName: String = "",

    val vehicleId: String = "",
    val vehicleType: String = "EXCAVATOR",

    val isBrakesOk: Boolean = true,         // Sistem rem
    val isSteeringOk: Boolean = true,       // Sistem kemudi
    val isOilHydraulicOk: Boolean = true,   // Oli mesin/hidrolik
    val isTiresOk: Boolean = true,          // Ban/roda
    val isLightsAlarmOk: Boolean = true,    // Lampu & alarm

    val isUnsafeToOperate: Boolean = false,
    val notes: String = "",
    val timestamp: Long = System.currentTimeMillis()
)

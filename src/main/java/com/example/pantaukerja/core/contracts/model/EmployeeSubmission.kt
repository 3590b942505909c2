package com.example.pantaukerja.core.contracts.model

data class EmployeeSubmission(
    val id: String = "",
    val userId: String = "",
    val userName: String = "",
    val companyId: String = "",
    val type: String = "CUTI",
    val startDate: String = "",
    val endDate: String = "",
    val reason: String = "",
    val status: String = "PENDING",
    val reviewedBy: String? = null,
    val reviewerNotes: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)

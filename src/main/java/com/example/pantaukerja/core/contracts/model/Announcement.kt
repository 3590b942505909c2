package com.example.pantaukerja.core.contracts.model

data class Announcement(
    val id: String = "",
    val title: String = "",
    val content: String = "",
    val authorName: String = "",
    val authorRole: String = "",
    val priority: String = "NORMAL",
    val companyId: String = "",
    val timestamp: Long = System.currentTimeMillis()
)

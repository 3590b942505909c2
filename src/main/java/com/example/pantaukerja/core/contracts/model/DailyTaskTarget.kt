package com.example.pantaukerja.core.contracts.model

data class DailyTaskTarget(
    val id: String,
    val title: String,
    val sector: String,
    val targetQuantity: Double,
    val unit: String,
    val isCompleted: Boolean = false,
    val linkedBlock: String = ""
)

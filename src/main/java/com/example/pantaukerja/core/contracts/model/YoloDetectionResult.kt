package com.example.pantaukerja.core.contracts.model

/**
 * Hasil deteksi YOLO beserta status verifikasi komoditas.
 */
data class YoloDetectionResult(
    val count: Int,
    val confidenceAvg: Float,
    val boxes: List<BoundingBox> = emptyList(),
    val commodity: String = "SAWIT",
    val isVerifiedMatch: Boolean = true,
    val anomalyWarning: String? = null
)

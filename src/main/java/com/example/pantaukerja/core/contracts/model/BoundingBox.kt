package com.example.pantaukerja.core.contracts.model

/**
 * One detected object, in coordinates relative to the image (0..1).
 */
data class BoundingBox(
    val xMin: Float,
    val yMin: Float,
    val xMax: Float,
    val yMax: Float,
    val confidence: Float,
    val label: String
)

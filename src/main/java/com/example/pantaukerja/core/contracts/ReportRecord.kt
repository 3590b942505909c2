/*
 * Stores a submitted report, with the photo kept as a link string and the note as non-null text.
 */
package com.example.pantaukerja.core.contracts

data class ReportRecord(
    val reportId: String,
    val uid: String,
    val kategori: String,
    val photoDriveLink: String,
    val lat: Double,
    val lng: Double,
    val timestamp: Long,
    val catatan: String
)

/*
 * Submits a categorized field report where the photo and the note may be absent.
 */
package com.example.pantaukerja.core.contracts

import android.net.Uri

interface ReportContract {
    suspend fun submitReport(kategori: String, photoUri: Uri?, lat: Double, lng: Double, catatan: String?): Result<Unit>
}

package com.example.pantaukerja.core.location

import android.content.Context
import android.location.Location
import android.os.Build

/**
 * Memeriksa keaslian koordinat GPS: lokasi dari penyedia tiruan (aplikasi Fake GPS / mock location)
 * dianggap tidak asli.
 */
class FakeGpsDetector(private val context: Context) {

    fun verifyLocationIntegrity(location: Location): Boolean {
        val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }
        return !isMock
    }
}

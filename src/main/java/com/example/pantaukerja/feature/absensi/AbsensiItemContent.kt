package com.example.pantaukerja.feature.absensi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.pantaukerja.core.contracts.AttendanceRecord

/**
 * Konten satu item daftar absensi: menampilkan [AttendanceRecord] pada indeks yang diminta.
 */
internal class AbsensiItemContent(
    private val items: List<Any?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every element must be an AttendanceRecord. A null element or one of another type makes
        // this cast throw.
        AttendanceLogItem(items[index] as AttendanceRecord)
    }
}

/*
 * Tests the work output feature. A karyawan fills in and sends a report with a YOLO scan, invalid
 * input is rejected, a mandor verifies and rejects the karyawan's reports, and the AI count audit
 * allows up to ten percent. Counts are compared with values read before each action, because
 * reports from other tests stay in the store.
 */
package com.example.pantaukerja.ui

import androidx.lifecycle.ViewModelProvider
import com.example.pantaukerja.ComposeDriver
import com.example.pantaukerja.core.data.YoloVisionEngine
import com.example.pantaukerja.feature.auth.AuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class WorkOutputTest {
    private val karyawan = "karyawan@sawitmakmur.id"

    /**
     * Uses the activity's ViewModelProvider, so the test gets the same instance the screen shows.
     */
    private fun ComposeDriver.workOutputViewModel() = ViewModelProvider(activity)[WorkOutputViewModel::class.java]

    @Test
    fun karyawanScansAndSubmitsAReport() {
        val ui = ComposeDriver.loginAs(karyawan).click("Output").waitFor("Kirim Laporan Hasil Kerja")
        val pendingBefore = ui.workOutputViewModel().summary.value.pendingCount

        ui.click("KARET")
        // Switching to KARET shows a per-Kg rate field filled with 4200.
        assertTrue(ui.has("Tarif per Kg (Rp)") && ui.texts().contains("4200"))

        ui.click("SAWIT").click("Scan Foto dengan YOLO")
        // The scanned count matches the expected one, so the discrepancy is 0.0%.
        assertTrue(ui.texts().toString(), ui.has("Keyakinan") && ui.has("✓ Sesuai (Toleransi AI: 0.0%)"))

        ui.type("Jumlah Hasil", "20").type("Lokasi / Blok Kerja", "B-04").click("Kirim Laporan Hasil Kerja")
            .waitFor("berhasil dikirim")
        // 20 Janjang at 1850 each gives the estimate of Rp 37,000.
        assertTrue(ui.has("20.0 Janjang [🤖 AI YOLO:") && ui.has("(Estimasi Rp 37,000)"))
        // The pending count must rise by exactly one over the value read at the start.
        ui.waitFor("SAWIT · Blok B-04").waitFor("Menunggu: ${pendingBefore + 1}")
        assertTrue(ui.has("PENDING"))
    }

    @Test
    fun invalidReportsShowTheirError() {
        val ui = ComposeDriver.loginAs(karyawan).click("Output").waitFor("Kirim Laporan Hasil Kerja")
        val vm = ui.workOutputViewModel()
        // Zero quantity is rejected first. The next call has a valid quantity but a location that
        // is only a space.
        vm.submitWorkOutput("SAWIT", "B-04", 0.0, "Janjang", 1850.0, null, "")
        ui.waitFor("Jumlah hasil kerja harus lebih dari 0")
        vm.submitWorkOutput("SAWIT", " ", 5.0, "Janjang", 1850.0, null, "")
        ui.waitFor("Lokasi / Blok kerja wajib diisi")
    }

    @Test
    fun mandorVerifiesAndRejectsTheKaryawansReports() {
        val staff = ComposeDriver.loginAs(karyawan).click("Output").waitFor("Kirim Laporan Hasil Kerja")
        val staffVm = staff.workOutputViewModel()
        staffVm.submitWorkOutput("SAWIT", "B-07", 12.0, "Janjang", 1850.0, null, "")
        staffVm.submitWorkOutput("KARET", "C-01", 30.0, "Kg", 4200.0, null, "")
        staff.waitFor("Blok C-01")
        val before = staffVm.summary.value
        // Logs out through the view model, then expects the same activity to be back on the login
        // screen.
        ViewModelProvider(staff.activity)[AuthViewModel::class.java].logout()
        staff.waitFor("Masuk")

        // The mandor logs in on a second driver, while the staff driver's view model keeps its
        // summary.
        val mandor = ComposeDriver.loginAs("mandor@sawitmakmur.id").click("Output")
            .waitFor("Hasil Kerja Perusahaan").waitFor("Budi Santoso").waitFor("Blok C-01")
        mandor.click("Verifikasi").waitFor("Hasil kerja berhasil DIVERIFIKASI!").waitFor("VERIFIED")
        mandor.click("Tolak").waitFor("Hasil kerja berhasil DITOLAK/DIREVISI!").waitFor("REJECTED")

        // Pumps the staff driver so its summary picks up both status changes.
        staff.idle()
        val after = staffVm.summary.value
        assertEquals(before.verifiedCount + 1, after.verifiedCount)
        assertEquals(before.rejectedCount + 1, after.rejectedCount)
        // Whichever two pending reports were clicked leave PENDING, one for VERIFIED and one for
        // REJECTED.
        assertEquals(before.pendingCount - 2, after.pendingCount)
    }

    @Test
    fun yoloAuditAllowsTenPercent() {
        // The difference is taken over the second value: 2 of 20 is 10.0% and passes, while 3 of
        // 20 is 15.0% and fails with a warning. When the second value is 0, the check passes with
        // no message.
        assertEquals(Pair(true, "✓ Sesuai (Toleransi AI: 10.0%)"), YoloVisionEngine.auditCountDiscrepancy(22.0, 20.0))
        val (ok, message) = YoloVisionEngine.auditCountDiscrepancy(23.0, 20.0)
        assertFalse(ok)
        assertTrue(message!!, message.startsWith("⚠️ Selisih 15.0%"))
        assertEquals(Pair(true, null), YoloVisionEngine.auditCountDiscrepancy(5.0, 0.0))
    }
}

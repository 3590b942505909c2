/*
 * Checks the productivity scorecard, once through the UI and once on ProductivityHubViewModel
 * directly. It covers the score, the level label, task counts, estimated earnings and the bonus
 * for drinking breaks. Both tests start from the view model's built-in sample tasks, memo and
 * breaks.
 */
package com.example.pantaukerja.ui

import com.example.pantaukerja.ComposeDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProductivityHubTest {
    @Test
    fun hubScoresTogglesBreaksAndAddsTasksAndMemos() {
        val ui = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Produktivitas")
            .click("Produktivitas").waitFor("Skor Produktivitas: 33/100")
        assertTrue(ui.has("PERLU_PENINGKATAN") && ui.has("38 menit"))
        // Here each completed task adds 20 points: 33, then 53, then 73.
        ui.click("Inspeksi K3 & Kelengkapan APD Helm/Sepatu Boot").waitFor("Skor Produktivitas: 53/100")
        ui.click("Penyusunan Hasil Panen ke TPH Pinggir Jalan").waitFor("Skor Produktivitas: 73/100")
        // One break adds 6 points and raises the count from 2 to 3, while the minutes figure goes
        // from 38 to 45.
        ui.click("Catat Istirahat Minum").waitFor("Skor Produktivitas: 79/100")
        assertTrue(ui.has("Istirahat minum hari ini: 3") && ui.has("45 menit"))

        ui.type("Judul Tugas", "Angkut Brondolan").type("Target Jumlah", "20").type("Satuan", "Kg")
            .type("Blok Tugas", "Blok C-01").click("Tambah Tugas").waitFor("Angkut Brondolan")
        ui.type("Judul Memo", "Pagar Rusak").type("Isi Memo", "Pagar TPH 09 roboh").click("URGENT")
            .click("Kirim Memo").waitFor("Pagar Rusak")
        val texts = ui.texts()
        // 3/5 includes the new task. New tasks are listed after the existing ones, while the new
        // memo comes before the sample memo.
        assertTrue(ui.has("Tugas selesai: 3/5") && texts.indexOf("Angkut Brondolan") > texts.indexOf("Penyusunan Hasil Panen ke TPH Pinggir Jalan"))
        assertTrue(texts.indexOf("Pagar Rusak") < texts.indexOf("Pohon Terserang Jamur Ganoderma"))
    }

    @Test
    fun scorecardLabelsAndBreakBonusCap() {
        val vm = ProductivityHubViewModel()
        fun card() = vm.scorecard.value.let { "${it.scoreOutOf100} ${it.performanceLevel} ${it.completedTasks}/${it.totalTasks} ${it.totalEstimatedEarningsRp}" }
        // The card reads as score, level, done over total, and estimated earnings.
        assertEquals("33 PERLU_PENINGKATAN 1/4 140000.0", card())
        vm.toggleTask("task_02"); vm.toggleTask("task_03")
        // Tasks 02 and 03 add 90000 to the earnings and move the level from PERLU_PENINGKATAN to
        // OPTIMAL at 73.
        assertEquals("73 OPTIMAL 3/4 230000.0", card())
        vm.toggleTask("task_04")
        assertEquals("93 SANGAT_BAIK 4/4 275000.0", card())
        repeat(3) { vm.logHydrationBreak() }
        // only three breaks earn the bonus: 80 + 19.8
        assertEquals(99, vm.scorecard.value.scoreOutOf100)
        // Two breaks were logged from the start, so three more make 5, even though the score stops
        // growing.
        assertEquals(5, vm.scorecard.value.hydrationBreaksTaken)
    }
}

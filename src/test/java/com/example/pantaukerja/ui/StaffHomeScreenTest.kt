/*
 * Checks that the tabs follow the role. A karyawan gets Output, Produktivitas, Enterprise and
 * Profil but no Dashboard, while a supervisor and a mandor get Dashboard and no Enterprise. It
 * also checks that an SOS sent from Profil stays marked as sent after switching tabs.
 */
package com.example.pantaukerja.ui

import com.example.pantaukerja.ComposeDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StaffHomeScreenTest {
    @Test
    fun tabsFollowTheRoleAndProfileSendsSosAndLogsOut() {
        val ui = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Presensi Hari Ini")
        assertFalse(ui.has("Dashboard"))
        ui.click("Output").waitFor("Hasil Kerja Lapangan")
        ui.click("Produktivitas").waitFor("Skor Produktivitas")
        ui.click("Enterprise").waitFor("Enterprise Operations Hub")
        ui.click("Profil").waitFor("Budi Santoso")
        assertTrue(ui.has("karyawan") && ui.has("pt_sawit_makmur"))
        ui.click("Kirim SOS Darurat").waitFor("SOS Terkirim")
        ui.click("Absensi").waitFor("Presensi Hari Ini")
        // SOS Terkirim is still shown on return, so the sent state survives leaving the Profil
        // tab.
        ui.click("Profil").waitFor("SOS Terkirim")
        ui.click("Keluar").waitFor("Masuk")

        ui.type("Email", "supervisor@sawitmakmur.id").type("Password", "rahasia123").click("Masuk")
            .waitFor("Presensi Hari Ini")
        assertFalse(ui.has("Enterprise"))
        ui.click("Dashboard").waitFor("Dashboard Operasional")
        ui.click("Profil").waitFor("supervisor")
        // The SOS button is offered to supervisors as well.
        assertTrue(ui.has("Kirim SOS Darurat"))

        // a mandor supervises too: Dashboard, no Enterprise page
        ui.click("Keluar").waitFor("Masuk")
        ui.type("Email", "mandor@sawitmakmur.id").type("Password", "rahasia123").click("Masuk")
            .waitFor("Presensi Hari Ini")
        assertFalse(ui.has("Enterprise"))
        ui.click("Dashboard").waitFor("Dashboard Operasional")
    }
}

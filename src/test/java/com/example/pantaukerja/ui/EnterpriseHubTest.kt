/*
 * Walks a karyawan through the Enterprise hub's forms: leave, anonymous report, equipment
 * inspection, shift swap and announcements. Where a result is meant for someone else, the test
 * logs out and back in as that person to find it. Each test reaches the hub from a fresh login.
 * relogin expects the login form, then signs in with the shared test password.
 */
package com.example.pantaukerja.ui

import com.example.pantaukerja.ComposeDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EnterpriseHubTest {

    /**
     * Logs in as the karyawan and opens the Enterprise tab.
     */
    private fun hub() = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Enterprise").click("Enterprise")

    /**
     * Written as an extension so the chain carries on with the same driver after a logout.
     */
    private fun ComposeDriver.relogin(email: String) =
        waitFor("Masuk").type("Email", email).type("Password", "rahasia123").click("Masuk")

    @Test
    fun leaveSubmissionIsSentListedPendingAndReachesTheDirector() {
        // CUTI picks the leave type before the reason is typed.
        val ui = hub().click("CUTI").type("Alasan Permohonan", "Pernikahan adik").click("Kirim Pengajuan")
            .waitFor("Pengajuan CUTI berhasil dikirim").waitFor("Pernikahan adik")
        assertTrue(ui.has("PENDING"))

        ui.click("Profil").click("Keluar").relogin("direktur@sawitmakmur.id").waitFor("Budi Santoso · CUTI")
        // The director sees the request still pending, since nothing but the submission has
        // happened.
        assertTrue(ui.has("Pernikahan adik") && ui.has("Status: PENDING"))
    }

    @Test
    fun anonymousLaporPakReachesTheDirectorWithoutName() {
        val ui = hub().click("Lapor Pak!").click("KECURANGAN FINANSIAL")
            .type("Deskripsi Kejadian", "Timbangan TBS dimanipulasi").click("Kirim Laporan Rahasia")
            .waitFor("telah terenkripsi dan dikirim")

        ui.click("Profil").click("Keluar").relogin("direktur@sawitmakmur.id").waitFor("Timbangan TBS dimanipulasi")
        // The category shows with an underscore for its space and status NEW. The sender shows as
        // anonymous, never as the karyawan's name.
        assertTrue(ui.has("KECURANGAN_FINANSIAL · NEW") && ui.has("Pelapor Rahasia (Anonim)"))
    }

    @Test
    fun p2hIsUnsafeOnlyWhenBrakesSteeringOrOilFail() {
        // With the checklist left as it opens, EX-01 is fit. Unticking tyres still leaves EX-02
        // fit, while also unticking brakes makes EX-03 unfit.
        val ui = hub().click("P2H Alat").type("Nomor Lambung / Unit", "EX-01").click("Simpan Inspeksi P2H")
            .waitFor("P2H EX-01 berhasil dicatat: ✓ LAIK OPERASI")
        ui.click("Ban layak").type("Nomor Lambung / Unit", "EX-02").click("Simpan Inspeksi P2H")
            .waitFor("P2H EX-02 berhasil dicatat: ✓ LAIK OPERASI")
        ui.click("Rem berfungsi baik").type("Nomor Lambung / Unit", "EX-03").click("Simpan Inspeksi P2H")
            .waitFor("P2H EX-03 berhasil dicatat: ⚠️ TIDAK LAIK OPERASI")
    }

    @Test
    fun shiftSwapWithColleagueAndReasonIsSent() {
        hub().click("Tukar Shift").type("Nama Rekan Kerja", "Agus Mandor").type("Alasan Permohonan", "Panen keluarga")
            .click("Ajukan Tukar Shift").waitFor("Permohonan tukar shift dengan Agus Mandor telah diajukan")
    }

    @Test
    fun announcementBroadcastByTheDirectorListsForTheCompanyStaff() {
        val ui = ComposeDriver.loginAs("direktur@sawitmakmur.id").waitFor("Judul Pengumuman")
            .type("Judul Pengumuman", "Libur Panen Raya").type("Isi Pengumuman", "Kantor tutup 3 hari").click("URGENT")
            .click("Siarkan Pengumuman").waitFor("berhasil disiarkan")
        ui.click("Keluar").relogin("karyawan@sawitmakmur.id").waitFor("Enterprise").click("Enterprise").click("Pengumuman")
            .waitFor("Libur Panen Raya")
        // The entry credits the director, with the role in capitals, and shows the URGENT priority
        // chosen earlier.
        assertTrue(ui.has("Kantor tutup 3 hari") && ui.has("Hendra Wijaya (DIREKTUR) · URGENT"))
    }

    @Test
    fun blankInputsShowTheirErrors() {
        // Each empty form shows its own validation message; the chain moves across three forms
        // without filling any of them.
        hub().click("Kirim Pengajuan").waitFor("Alasan permohonan wajib diisi")
            .click("Lapor Pak!").click("Kirim Laporan Rahasia").waitFor("Deskripsi laporan rahasia tidak boleh kosong")
            .click("P2H Alat").click("Simpan Inspeksi P2H").waitFor("Nomor Lambung / Unit Kendaraan wajib diisi")
    }
}

/*
 * Drives the admin panel through the Compose UI as a super admin and as a direktur. Each test
 * checks the on-screen messages, and where it matters, the Firestore documents the actions leave
 * behind. Each test logs in, fills labelled fields and clicks labelled buttons, then expects a
 * result text to appear. The direktur test writes its Firestore data before logging in, so that
 * data is already there at the first load. Names and document ids carry the per-instance tag, so
 * records left by other tests in the same process never match.
 */
package com.example.pantaukerja.feature.admin

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.ComposeDriver
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminScreenTest {
    // Firestore and Auth stand-ins live as long as the process, so names carry a per-test tag.
    private val tag = System.nanoTime().toString()

    @Test
    fun superAdminAddsCompaniesAndRegistersUserIntoOne() {
        val app = ComposeDriver.loginAs("admin@pantaukerja.id").waitFor("Panel Admin")
        app.type("Nama PT", "PT Uji A $tag").type("Alamat", "Pekanbaru").click("Tambah PT").waitFor("PT Uji A $tag")
        app.type("Nama PT", "PT Uji B $tag").type("Alamat", "Jambi").click("Tambah PT").waitFor("PT Uji B $tag")
        // Picking the first company before the role puts the new mandor account under that
        // company, not under the second one just added.
        app.click("PT Uji A $tag").click("mandor")
            .type("Email Pengguna", "mandor$tag@uji.id").type("Nama Lengkap", "Mandor $tag").click("Daftarkan Akun")
            .waitFor("Akun Mandor $tag (mandor) berhasil didaftarkan")
        // each reload replaces the one before: a single load keeps collecting, not one per action
        val vm = ViewModelProvider(app.activity)[AdminViewModel::class.java]
        // Counts only the active child jobs of the view model scope. After two companies are added
        // and one account is registered, any count above 1 means an earlier collector was left
        // running.
        assertEquals(1, vm.viewModelScope.coroutineContext[Job]!!.children.count { it.isActive })
    }

    @Test
    fun direkturApprovesBroadcastsTogglesAndSeesReports() {
        val company = FirebaseFirestore.getInstance().collection("companies").document("pt_sawit_makmur")
        val leave = company.collection("submissions").document("cuti_$tag")
        // Status PENDING makes this a waiting leave request, so the director's screen offers an
        // approve button named after the user.
        leave.set(mapOf("userName" to "Budi $tag", "type" to "CUTI", "reason" to "Acara keluarga", "status" to "PENDING", "timestamp" to 1L))
        company.collection("lapor_pak").document("lp_$tag")
            .set(mapOf("category" to "BULLYING_KEKERASAN", "description" to "Laporan uji $tag", "timestamp" to 1L))

        val app = ComposeDriver.loginAs("direktur@sawitmakmur.id").waitFor("Laporan uji $tag")
        app.click("Setujui pengajuan Budi $tag").waitFor("Pengajuan berhasil disetujui!")
        // The approval is read back from Firestore, not only from the toast.
        assertEquals("APPROVED_BY_DIRECTOR", leave.get().result.getString("status"))

        app.type("Judul Pengumuman", "Panen Raya $tag").type("Isi Pengumuman", "Semua tim hadir").click("URGENT")
            .click("Siarkan Pengumuman").waitFor("[URGENT] Panen Raya $tag")

        // The new account first shows as Aktif; clicking that same entry must flip it to Nonaktif.
        app.type("Email Pengguna", "staf$tag@uji.id").type("Nama Lengkap", "Staf $tag").click("Daftarkan Akun")
            .waitFor("Staf $tag · Aktif").click("Staf $tag · Aktif").waitFor("Staf $tag · Nonaktif")
    }

    @Test
    fun blankTargetCompanyOrTitleShowsError() {
        // No target company is chosen, so registration must fail. The logout after it lets the
        // next login start from the login form.
        ComposeDriver.loginAs("admin@pantaukerja.id").waitFor("Panel Admin")
            .type("Email Pengguna", "tanpa$tag@uji.id").type("Nama Lengkap", "Tanpa PT").click("Daftarkan Akun")
            .waitFor("ID Perusahaan tujuan tidak valid")
            .click("Keluar").waitFor("Password")
        ComposeDriver.loginAs("direktur@karetjaya.id").waitFor("Panel Admin")
            .type("Isi Pengumuman", "Tanpa judul").click("Siarkan Pengumuman")
            .waitFor("Judul dan isi pengumuman tidak boleh kosong")
    }
}

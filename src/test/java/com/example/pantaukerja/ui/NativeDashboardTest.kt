/*
 * Checks the supervisor dashboard's company totals: payroll, harvest quantity and the share of
 * records verified by AI. The first test writes outputs through the repositories, then compares
 * the screen with sums recomputed from every stored record. The second test drives
 * NativeDashboardViewModel directly on a seeded company. It then switches to an empty company and
 * checks that new writes to the old one are ignored. Sessions come from
 * ArkanantaAuthRepositoryImpl logins with the shared password.
 */
package com.example.pantaukerja.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.pantaukerja.ComposeDriver
import com.example.pantaukerja.core.data.AdminRepositoryImpl
import com.example.pantaukerja.core.data.ArkanantaAuthRepositoryImpl
import com.example.pantaukerja.core.data.EnterpriseRepositoryImpl
import com.example.pantaukerja.core.data.WorkOutputRepositoryImpl
import com.example.pantaukerja.core.data.remote.ArkanantaServerClient
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NativeDashboardTest {
    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Each call builds a separate auth repository with its own session, so the karyawan's writes
     * and the direktur's broadcast belong to different users.
     */
    private fun loggedIn(email: String) =
        ArkanantaAuthRepositoryImpl(ArkanantaServerClient()).also { runBlocking { it.login(email, "rahasia123") } }

    @Test
    fun supervisorSeesCompanyTotalsAndAnnouncements() {
        val karyawan = loggedIn("karyawan@sawitmakmur.id")
        runBlocking {
            WorkOutputRepositoryImpl(firestore, karyawan).apply {
                // The first record carries an AI count and confidence and the second carries
                // neither, so the verified share is not all-or-nothing.
                submitWorkOutput("SAWIT", "Blok A1", 10.0, "Janjang", 2000.0, null, "", aiDetectedCount = 10.0, aiConfidencePct = 91.0)
                submitWorkOutput("SAWIT", "Blok A2", 5.0, "Janjang", 2000.0, null, "")
            }
            EnterpriseRepositoryImpl(firestore, loggedIn("direktur@sawitmakmur.id"))
                .broadcastAnnouncement("Panen Raya Blok A", "Semua tim kumpul jam 6", "NORMAL")
        }
        // The store lives for the whole test run, so the expected totals cover every record of the company.
        val docs = firestore.collection("companies").document("pt_sawit_makmur").collection("work_outputs").get().result.documents
        val qty = docs.sumOf { it.getDouble("quantity") ?: 0.0 }
        val pay = docs.sumOf { it.getDouble("calculatedEarningsRp") ?: 0.0 }
        // A record counts as verified if yoloVerified is true or its AI count is above zero. For
        // example, 3 such records out of 6 give 50.0.
        val share = docs.count { it.getBoolean("yoloVerified") == true || (it.getDouble("aiDetectedCount") ?: 0.0) > 0.0 }.toDouble() / docs.size * 100.0

        val ui = ComposeDriver.loginAs("supervisor@sawitmakmur.id").waitFor("Dashboard").click("Dashboard")
        ui.waitFor("Panen Raya Blok A")
        // Payroll is formatted with grouping and no decimals, matching the screen. The missing
        // Lapor Pak! entry shows that the supervisor's dashboard leaves that item out.
        assertTrue(ui.texts().toString(), ui.has("Perusahaan: pt_sawit_makmur") && ui.has("Rp ${String.format("%,.0f", pay)}")
            && ui.has("$qty") && ui.has("$share%") && !ui.has("Lapor Pak!"))
    }

    @Test
    fun kpiTotalsAndVerifiedShareWithZeroForNoRecordsAndOnlyTheSwitchedCompany() {
        // Built before the login, so init loads nothing and only the switched company is collected.
        val auth = ArkanantaAuthRepositoryImpl(ArkanantaServerClient())
        // The data sources share one auth repository, so the login that follows is seen by all of
        // them.
        val vm = NativeDashboardViewModel(
            auth, WorkOutputRepositoryImpl(firestore, auth), EnterpriseRepositoryImpl(firestore, auth),
            AdminRepositoryImpl(ApplicationProvider.getApplicationContext(), firestore)
        )
        runBlocking { auth.login("supervisor@sawitmakmur.id", "rahasia123") }
        // verified by YOLO, AI count only, neither, neither: 2 of 4
        val outputs = firestore.collection("companies").document("pt_uji_kpi").collection("work_outputs")
        // Each record has quantity 2 and earnings 1000, so the four records give 8 and 4000. The
        // first record counts as verified by its flag and the second by its AI count of 3, making
        // 2 of 4, which is 50%.
        listOf(true to 0.0, false to 3.0, false to 0.0, false to 0.0).forEachIndexed { i, (verified, ai) ->
            outputs.document("w$i").set(mapOf("timestamp" to i.toLong(), "quantity" to 2.0, "calculatedEarningsRp" to 1000.0,
                "yoloVerified" to verified, "aiDetectedCount" to ai))
        }
        // The switch loads the seeded company, and idling lets its snapshot reach kpiState.
        vm.switchCompanyForSuperAdmin("pt_uji_kpi")
        shadowOf(Looper.getMainLooper()).idle()
        val kpi = vm.kpiState.value
        assertEquals(50.0, kpi.yoloMatchAccuracyPct, 0.0)
        assertEquals(8.0, kpi.totalHarvestQty, 0.0)
        assertEquals(4000.0, kpi.totalPayrollRp, 0.0)

        // a company without records
        vm.switchCompanyForSuperAdmin("pt_uji_kosong")
        shadowOf(Looper.getMainLooper()).idle()
        // With no records the share is expected to be 0.0.
        assertEquals(0.0, vm.kpiState.value.yoloMatchAccuracyPct, 0.0)
        assertEquals(0.0, vm.kpiState.value.totalHarvestQty, 0.0)

        // a new record of the company left behind does not reach the dashboard
        outputs.document("w9").set(mapOf("timestamp" to 9L, "quantity" to 2.0))
        shadowOf(Looper.getMainLooper()).idle()
        // Quantity stays 0 and the list stays empty, so the switch stopped listening to the
        // previous company.
        assertEquals(0.0, vm.kpiState.value.totalHarvestQty, 0.0)
        assertTrue(vm.harvestList.value.isEmpty())
    }
}

/*
 * Exercises the report and location-tracking features below the UI. The login screen only sets up
 * a session; after that, the view models and the tracking contract are called directly and the
 * Firestore documents they write are read back. Robolectric records started and stopped services
 * without running them, so the tracking test builds and destroys the service itself.
 */
package com.example.pantaukerja.feature.tracking

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.pantaukerja.ComposeDriver
import com.example.pantaukerja.feature.auth.AuthViewModel
import com.example.pantaukerja.feature.lapor.LaporUiState
import com.example.pantaukerja.feature.lapor.LaporViewModel
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaporAndTrackingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val company = FirebaseFirestore.getInstance().collection("companies").document("pt_sawit_makmur")

    /** Logs in through the login screen and returns the activity's view models (Hilt's factory). */
    private fun loggedIn(): ViewModelProvider {
        val ui = ComposeDriver.loginAs("karyawan@sawitmakmur.id")
        val models = ViewModelProvider(ui.activity)
        val end = System.currentTimeMillis() + 10_000
        // Pumps the UI until the AuthViewModel holds a user, failing after ten seconds. Later
        // lookups on the returned provider get the same activity-scoped, logged-in instances.
        while (models[AuthViewModel::class.java].currentUser.value == null) {
            check(System.currentTimeMillis() < end) { "login did not finish" }
            ui.idle()
        }
        return models
    }

    @Test
    fun reportIsStoredUnderTheUsersCompany() {
        val lapor = loggedIn()[LaporViewModel::class.java]
        // The note text is what identifies the stored document afterwards, so it must stay unique
        // to this test.
        lapor.submitReport("Pohon Tumbang", null, -6.205, 106.82, "Blok C7 tertutup")
        // Drains pending main-looper work so the submit finishes before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        // The state's own text is the failure message, so an error state shows its cause.
        assertTrue(lapor.uiState.value.toString(), lapor.uiState.value is LaporUiState.Success)
        // single fails if no report, or more than one report, carries this note.
        val report = company.collection("reports").get().result.documents
            .single { it.getString("catatan") == "Blok C7 tertutup" }
        assertEquals("Pohon Tumbang", report.getString("kategori"))
        // The stored uid must be the logged-in karyawan's, which the caller never passed in.
        assertEquals("u_sm_karyawan", report.getString("uid"))
    }

    @Test
    fun trackingWritesTheUsersLatestPosition() {
        loggedIn()
        // The permission is granted before tracking starts, so it is already in place when the
        // service looks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val tracking = TrackingTestComponent.create(app)

        tracking.startTrackingService()
        assertTrue(tracking.isTrackingActive.value)
        // Only the start intent is recorded; the service is then built from that same intent and
        // created by hand.
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(TrackingService::class.java, started).create()

        // The fix goes through the shadow LocationManager, which the app's location code reads
        // from.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -6.2051; longitude = 106.8207 }
        )
        shadowOf(Looper.getMainLooper()).idle()
        val position = company.collection("locations").document("u_sm_karyawan").get().result
        assertEquals(-6.2051, position.getDouble("lat")!!, 1e-9)
        assertEquals(106.8207, position.getDouble("lng")!!, 1e-9)
        assertTrue(position.getLong("timestamp")!! > 0)
        // The posted position lies inside the geofence. A point 0.01 degree further south, about
        // 1.1 km away, lies outside.
        assertTrue(runBlocking { tracking.checkGeofence(-6.2051, 106.8207) })
        assertFalse(runBlocking { tracking.checkGeofence(-6.2151, 106.8207) })

        tracking.stopTrackingService()
        assertFalse(tracking.isTrackingActive.value)
        assertEquals(TrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The service is destroyed only after the stop has been recorded, ending the lifecycle
        // begun by create.
        service.destroy()
    }
}

/*
 * Attendance flow tests run under Robolectric against a stub HTTP server. Each test starts a
 * Python stub on a free port and points the app at it through the arkananta.baseUrl system
 * property. It also grants location and camera permissions and marks the active network as having
 * internet. A test sets a simulated GPS fix, logs in, answers the camera intent with a generated
 * bitmap, and then checks both the on-screen text and the records the stub returns. tearDown
 * drains the main looper before clearing the property and stopping the server.
 */
package com.example.pantaukerja.feature.absensi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.example.pantaukerja.ComposeDriver
import com.example.pantaukerja.core.common.BiometricTemplateStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AbsensiTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var server: Process
    private lateinit var baseUrl: String

    // A fresh stub server per test, so the day's records start empty.
    @Before
    fun setUp() {
        // ServerSocket(0) asks the OS for a free port and closes it at once, so the Python process
        // can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/arkananta/server.py", "$port")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start()
        baseUrl = "http://127.0.0.1:$port"
        // The setup polls a TCP connect every 50ms for up to 10 seconds, until the stub accepts
        // connections.
        val end = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < end) { "stub server did not start" }
            Thread.sleep(50)
        }
        System.setProperty("arkananta.baseUrl", baseUrl)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
        )
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Giving the active network the internet capability makes the app see the device as online
        // from the start.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    @After
    fun tearDown() {
        // Let the screen's last round trips land while the main looper lives: Compose's process-wide
        // AndroidUiDispatcher stalls for later tests if its dispatch is still queued when Robolectric resets the looper.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
        System.clearProperty("arkananta.baseUrl")
        server.destroy()
    }

    private fun setLocation(lat: Double, lng: Double, mock: Boolean = false) {
        // The fix has 5m accuracy, the current wall-clock time and the current elapsed realtime,
        // so it looks fresh. The mock parameter sets Location.isMock, which the tests expect to
        // surface as is_mock_suspect.
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); isMock = mock
        })
    }

    /** Presses the selfie button and answers the system camera with a textured (or dark, or [brighter]) picture. */
    private fun selfie(ui: ComposeDriver, dark: Boolean = false, brighter: Int = 0) {
        ui.click("Ambil Selfie & Presensi")
        val shadow = shadowOf(ui.activity)
        val request = shadow.nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The fixed seed 7 makes every call draw the same pixel pattern, which is why a later
        // selfie can match the face enrolled by the first one.
        val rnd = Random(7)
        val picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)
        for (y in 0 until 320) for (x in 0 until 320) {
            // Dark pixels fall in 0..19. Normal pixels fall in 60..199 plus brighter, so brighter
            // = 4 gives 64..203, still within 0..255.
            val v = if (dark) rnd.nextInt(20) else 60 + rnd.nextInt(140) + brighter
            picture.setPixel(x, y, Color.rgb(v, v, v))
        }
        // The picture is returned under the "data" extra, where ACTION_IMAGE_CAPTURE places its
        // thumbnail when no output URI is given.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
    }

    /**
     * This reads the stub's attendance list for the seeded company and employee that login() signs
     * in as.
     */
    private fun serverRecords(): JSONArray =
        JSONObject(URL("$baseUrl/attendance?company_id=pt_sawit_makmur&user_id=u_sm_karyawan").readText())
            .getJSONArray("attendances")

    /**
     * Login counts as done only once the first expected action, clock_in_1, is shown.
     */
    private fun login() = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Aksi berikutnya: clock_in_1")

    @Test
    fun clockInWithSelfieReachesTheServerAndAdvancesTheNextAction() {
        // These coordinates are treated as inside the geofence, as the is_within_geofence
        // assertion below requires.
        setLocation(-6.205, 106.82)
        val ui = login()
        selfie(ui)
        ui.waitFor("Aksi berikutnya: clock_out_1").waitFor("Presensi berhasil dikirim.").waitFor("Tersinkronisasi Cloud")
        assertTrue(ui.texts().toString(), "clock_in_1" in ui.texts() && ui.has("Wajah Terverifikasi") && ui.has("Online"))
        val record = serverRecords().getJSONObject(0)
        assertEquals("clock_in_1", record.getString("type"))
        assertTrue(record.getBoolean("is_within_geofence") && !record.getBoolean("is_mock_suspect"))
        assertTrue(BiometricTemplateStore(app).hasEnrolledFace("u_sm_karyawan"))

        // The enrolled face, a little brighter, still matches its template
        selfie(ui, brighter = 4)
        ui.waitFor("Aksi berikutnya: clock_in_2")
        // Wi-Fi to mobile data: the new network comes up before the old one is lost
        val (wifi, mobile) = ShadowNetwork.newInstance(101) to ShadowNetwork.newInstance(102)
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        callbacks.forEach { it.onAvailable(wifi); it.onAvailable(mobile); it.onLost(wifi) }
        ui.idle()
        assertTrue(ui.texts().toString(), "Online" in ui.texts())
    }

    @Test
    fun darkSelfieIsRefusedAndNothingIsSent() {
        setLocation(-6.205, 106.82)
        val ui = login()
        selfie(ui, dark = true)
        ui.waitFor("Verifikasi Wajah Ditolak: Pencahayaan terlalu gelap")
        assertEquals(0, serverRecords().length())
        assertTrue(ui.has("Aksi berikutnya: clock_in_1"))
    }

    @Test
    fun serverDownQueuesOnTheDeviceAndSyncSendsItLater() {
        setLocation(-6.205, 106.82)
        val ui = login()
        // Port 1 has nothing listening, so the upload fails after login has already succeeded and
        // the attendance is queued on the device.
        System.setProperty("arkananta.baseUrl", "http://127.0.0.1:1")
        selfie(ui)
        ui.waitFor("Menunggu sinkronisasi: 1").waitFor("Tersimpan di Perangkat (Offline)")
        // The real URL is restored before syncing, so the manual sync delivers the queued record,
        // and the queue count drops to 0.
        System.setProperty("arkananta.baseUrl", baseUrl)
        assertEquals(0, serverRecords().length())
        ui.click("Sinkronkan Sekarang").waitFor("Menunggu sinkronisasi: 0")
        assertEquals("clock_in_1", serverRecords().getJSONObject(0).getString("type"))
    }

    @Test
    fun outsideTheOfficeAndMockLocationsAreFlagged() {
        // This point is expected to fall outside the geofence without being flagged as mock.
        setLocation(-6.30, 106.90)
        val ui = login()
        selfie(ui)
        ui.waitFor("Aksi berikutnya: clock_out_1").waitFor("Di luar area kantor")
        // This is the in-geofence point again, now marked as mock, so the record must be within
        // the geofence and also flagged.
        setLocation(-6.205, 106.82, mock = true)
        selfie(ui)
        ui.waitFor("Aksi berikutnya: clock_in_2").waitFor("Terindikasi lokasi palsu")
        // The stub returns the records in the order they were sent: the outside clock-in first,
        // the mocked clock-out second.
        val (outside, mocked) = serverRecords().let { it.getJSONObject(0) to it.getJSONObject(1) }
        assertTrue(!outside.getBoolean("is_within_geofence") && !outside.getBoolean("is_mock_suspect"))
        assertTrue(mocked.getBoolean("is_within_geofence") && mocked.getBoolean("is_mock_suspect"))
    }
}

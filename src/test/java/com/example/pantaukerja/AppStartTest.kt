/*
 * A Robolectric smoke test at a fixed 411x891dp screen. It checks that the application class is
 * PantauKerjaApp and that the default Firebase app came up with the expected project id. It then
 * checks that the login form shows, and saves a PNG of the window.
 */
package com.example.pantaukerja

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    @Test
    fun appStartsOnTheLoginForm() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is PantauKerjaApp)
        // the manifest's FirebaseInitProvider initialised the default app from the resource values
        assertEquals("pantaukerja-local", FirebaseApp.getInstance().options.projectId)

        // This waits up to ComposeDriver's default 10 seconds for "Masuk". The assertion message
        // lists every visible text if the fields are missing.
        val ui = ComposeDriver.launch().waitFor("Masuk")
        assertTrue(ui.texts().toString(), ui.has("Email") && ui.has("Password"))

        // README's start command: the screen as a user sees it
        val view = ui.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which follows the w411dp-h891dp
        // qualifier.
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        // The path is relative to the test's working directory. The quality value has no effect,
        // because PNG compression is lossless.
        File("target/screenshot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

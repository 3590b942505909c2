/*
 * Checks login and logout for two roles through the UI, and the errors for blank or wrong
 * credentials. It also checks that a kept Firebase session is dropped once the user's profile is
 * marked inactive. The last test skips the UI: it creates the Auth user and the Firestore profile
 * directly and builds the repository itself.
 */
package com.example.pantaukerja.feature.auth

import android.os.Looper
import com.example.pantaukerja.ComposeDriver
import com.example.pantaukerja.core.data.AuthRepositoryImpl
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun eachRoleOpensItsScreenAndLogoutReturnsToLogin() {
        val app = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Profil").click("Profil")
        assertTrue(app.has("Budi Santoso"))
        app.click("Keluar").waitFor("Password")
            .type("Email", "manager@sawitmakmur.id").type("Password", "rahasia123").click("Masuk")
            .waitFor("Panel Admin")
        assertTrue(app.has("Rina Manager (manager)"))
        app.click("Keluar").waitFor("Password")
    }

    @Test
    fun blankFieldOrWrongPasswordStaysOnLogin() {
        // Only the email is typed, so the blank-field message is expected right away, without
        // waiting.
        val app = ComposeDriver.launch().type("Email", "karyawan@sawitmakmur.id").click("Masuk")
        assertTrue(app.has("Email dan password tidak boleh kosong"))
        // The wrong password needs a sign-in round trip, hence waitFor here instead of has.
        app.type("Password", "salah").click("Masuk").waitFor("Email atau password salah")
        assertTrue(app.has("Password"))
    }

    @Test
    fun firebaseSessionKeptForAnAccountDisabledSinceIsSignedOut() {
        val auth = FirebaseAuth.getInstance()
        val firestore = FirebaseFirestore.getInstance()
        // The email is unique per run because the Auth user store lasts for the whole process.
        // Creating the user also signs it in, which is the session the repository must later drop.
        val uid = auth.createUserWithEmailAndPassword("nonaktif${System.nanoTime()}@uji.id", "rahasia123").result.user!!.uid
        firestore.collection("companies").document("pt_sawit_makmur").collection("users").document(uid)
            .set(mapOf("uid" to uid, "nama" to "Staf Nonaktif", "role" to "karyawan", "active" to false))

        val repository = AuthRepositoryImpl(auth, firestore)
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to five seconds, pumping the main looper each pass, until the user is
        // signed out. After that, Auth, the repository state flow and getCurrentUser must all be
        // empty.
        while (auth.currentUser != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(auth.currentUser)
        assertNull(repository.currentUserState.value)
        assertNull(runBlocking { repository.getCurrentUser() })
    }
}

package com.example.pantaukerja.feature.auth

import com.example.pantaukerja.ComposeDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val app = ComposeDriver.launch().type("Email", "karyawan@sawitmakmur.id").click("Masuk")
        assertTrue(app.has("Email dan password tidak boleh kosong"))
        app.type("Password", "salah").click("Masuk").waitFor("Email atau password salah")
        assertTrue(app.has("Password"))
    }
}

package com.example.pantaukerja.ui

import com.example.pantaukerja.ComposeDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZzProbeTest {
    @Test
    fun probe() {
        val ui = ComposeDriver.loginAs("karyawan@sawitmakmur.id").waitFor("Enterprise").click("Enterprise")
        repeat(20) { ui.idle() }
        ui.nodes().forEach { println("PROBE ${it.id} ${it.boundsInRoot} ${it.config}") }
    }
}

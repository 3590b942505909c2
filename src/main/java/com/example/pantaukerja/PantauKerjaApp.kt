package com.example.pantaukerja

import android.app.Application
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class PantauKerjaApp : Hilt_PantauKerjaApp() {
    override fun onCreate() {
        super.onCreate()
        // The manifest's FirebaseInitProvider does this on a device; hosts that start no providers
        // (Robolectric) rely on this call. It returns the existing default app if there is one.
        FirebaseApp.initializeApp(this)
    }
}

package com.example.pantaukerja

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class PantauKerjaApp : Application()

package com.example.pantaukerja.feature.tracking

import android.content.Context
import android.content.Intent
import com.example.pantaukerja.core.contracts.LocationContract
import com.example.pantaukerja.core.location.GeofenceChecker
import com.example.pantaukerja.core.location.LatLngPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LocationContractImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : LocationContract {

    private val _isTrackingActive = MutableStateFlow(false)
    override val isTrackingActive: StateFlow<Boolean> = _isTrackingActive.asStateFlow()

    override fun startTrackingService() {
        context.startForegroundService(Intent(context, TrackingService::class.java))
        _isTrackingActive.value = true
    }

    override fun stopTrackingService() {
        context.stopService(Intent(context, TrackingService::class.java))
        _isTrackingActive.value = false
    }

    override suspend fun checkGeofence(lat: Double, lng: Double): Boolean =
        GeofenceChecker.isPointInPolygon(LatLngPoint(lat, lng), OFFICE_POLYGON)

    companion object {
        // Koordinat sampel kantor; AbsensiViewModel.performAbsensi memakai poligon yang sama.
        val OFFICE_POLYGON = listOf(
            LatLngPoint(-6.20000, 106.81660),
            LatLngPoint(-6.21000, 106.81660),
            LatLngPoint(-6.21000, 106.82660),
            LatLngPoint(-6.20000, 106.82660)
        )
    }
}

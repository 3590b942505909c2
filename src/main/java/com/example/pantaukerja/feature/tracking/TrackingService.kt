package com.example.pantaukerja.feature.tracking

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import com.example.pantaukerja.R
import com.example.pantaukerja.core.contracts.AuthContract
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Foreground service that writes the signed-in user's latest position to
 * companies/{companyId}/locations/{uid}.
 */
@AndroidEntryPoint
class TrackingService : Hilt_TrackingService(), LocationListener {

    @Inject lateinit var authContract: AuthContract
    @Inject lateinit var firestore: FirebaseFirestore

    private lateinit var locationManager: LocationManager

    override fun onCreate() {
        super.onCreate()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Pelacakan Lokasi", NotificationManager.IMPORTANCE_LOW)
        )
        startForeground(
            NOTIFICATION_ID,
            Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("Pelacakan lokasi aktif")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
        )
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        try {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { onLocationChanged(it) }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10_000L, 10f, this)
        } catch (e: SecurityException) {
            stopSelf()
        }
    }

    override fun onLocationChanged(location: Location) {
        val user = authContract.currentUserState.value ?: return
        firestore.collection("companies")
            .document(user.companyId)
            .collection("locations")
            .document(user.uid)
            .set(
                hashMapOf(
                    "lat" to location.latitude,
                    "lng" to location.longitude,
                    "timestamp" to System.currentTimeMillis()
                )
            )
    }

    override fun onDestroy() {
        locationManager.removeUpdates(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "tracking"
        private const val NOTIFICATION_ID = 1
    }
}

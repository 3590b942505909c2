package com.example.pantaukerja.core.location

data class LatLngPoint(val lat: Double, val lng: Double)

object GeofenceChecker {

    /**
     * Ray casting: sinar dari titik ke arah timur; jumlah sisi poligon yang dipotong ganjil berarti
     * titik berada di dalam poligon.
     */
    fun isPointInPolygon(point: LatLngPoint, polygon: List<LatLngPoint>): Boolean {
        var inside = false
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            if ((a.lat > point.lat) != (b.lat > point.lat) &&
                point.lng < (b.lng - a.lng) * (point.lat - a.lat) / (b.lat - a.lat) + a.lng
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}

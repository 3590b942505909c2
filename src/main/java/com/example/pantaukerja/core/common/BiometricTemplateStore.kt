/*
 * Keeps each user's enrolled face template, match threshold and enrollment time in a private
 * SharedPreferences file. Each value sits under a fixed prefix plus the user id. Saving writes all
 * three values in one edit and clearing removes all three, so the set stays together. Readers get
 * null, or the 0.80 default threshold, when nothing is stored.
 */
package com.example.pantaukerja.core.common

import android.content.Context
import android.content.SharedPreferences

class BiometricTemplateStore(context: Context) {

    /**
     * MODE_PRIVATE restricts the preferences file to this app's own user id.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "pantaukerja_biometric_templates"
        private const val KEY_TEMPLATE_PREFIX = "face_template_"
        private const val KEY_THRESHOLD_PREFIX = "face_threshold_"
        private const val KEY_TIMESTAMP_PREFIX = "face_timestamp_"
    }

    /**
     * Menyimpan wajah (feature hash) serta threshold keamanan spesifik.
     */
    fun saveEnrolledFace(
        userId: String,
        featureHash: String,
        confidenceThreshold: Float = 0.80f
    ) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // later read in the same process already sees the new template.
        prefs.edit()
            .putString(KEY_TEMPLATE_PREFIX + userId, featureHash)
            .putFloat(KEY_THRESHOLD_PREFIX + userId, confidenceThreshold)
            .putLong(KEY_TIMESTAMP_PREFIX + userId, System.currentTimeMillis())
            .apply()
    }

    /**
     * Mengambil hash wajah terdaftar.
     */
    fun getEnrolledFace(userId: String): String? {
        return prefs.getString(KEY_TEMPLATE_PREFIX + userId, null)
    }

    /**
     * Cek apakah staf sudah melakukan pendaftaran wajah.
     */
    fun hasEnrolledFace(userId: String): Boolean {
        return !getEnrolledFace(userId).isNullOrBlank()
    }

    /**
     * Mengambil ambang batas (threshold) kemiripan wajah.
     */
    fun getConfidenceThreshold(userId: String): Float {
        return prefs.getFloat(KEY_THRESHOLD_PREFIX + userId, 0.80f)
    }

    /**
     * Menghapus seluruh biometrik wajah dari perangkat.
     */
    fun clearEnrolledFace(userId: String) {
        prefs.edit()
            .remove(KEY_TEMPLATE_PREFIX + userId)
            .remove(KEY_THRESHOLD_PREFIX + userId)
            .remove(KEY_TIMESTAMP_PREFIX + userId)
            .apply()
    }
}

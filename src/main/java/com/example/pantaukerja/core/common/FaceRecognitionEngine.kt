/*
 * Scores a selfie offline. analyzeFaceFromFile validates and decodes the file, then hands the
 * bitmap to analyzeFaceBitmap. That method rejects images that are too small, dark, bright or
 * flat, builds a 128-value brightness template, and compares it with a stored template through
 * calculateSimilarity. Every failure returns early with an empty hash, so callers must check
 * isVerified and statusMessage. With no stored template the call acts as enrollment, and no state
 * is kept between calls.
 */
package com.example.pantaukerja.core.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

object FaceRecognitionEngine {

    /**
     * facialFeatureHash is empty on every failure path. No call here passes boundingBoxNormalized,
     * so every result carries the default box.
     */
    data class FaceVerificationResult(
        val isVerified: Boolean,
        val isLivePerson: Boolean,
        val confidenceScore: Float,
        val livenessScore: Float,
        val facialFeatureHash: String, // Representasi feature facial embedding (fingerprint wajah)
        val statusMessage: String,
        val boundingBoxNormalized: List<Float> = listOf(0.2f, 0.15f, 0.8f, 0.85f) // [left, top, right, bottom]
    )

    /**
     * Menjalankan pemeriksaan biometrik wajah secara offline.
     * Menganalisis jalur berkas selfie, mengecek deteksi liveness (tekstur/kontras lokal),
     * serta mengekstrak template fitur biometrik yang dapat dibandingkan.
     */
    fun analyzeFaceFromFile(
        photoFile: File,
        registeredFeatureHash: String? = null
    ): FaceVerificationResult {
        /**
         * Rejects a missing path, a directory or a zero-byte file before any decoding is
         * attempted.
         */
        if (!photoFile.exists() || photoFile.length() == 0L || !photoFile.isFile) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.0f,
                livenessScore = 0.0f,
                facialFeatureHash = "",
                statusMessage = "Berkas foto selfie tidak ditemukan, kosong, atau tidak valid."
            )
        }

        // Gagal jika jalur kanonis berkas tidak dapat di-resolve
        try {
            // Evaluated only because reading canonicalPath can throw when the path cannot be
            // resolved, and that case becomes a failure result.
            photoFile.canonicalPath
        } catch (e: Exception) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.0f,
                livenessScore = 0.0f,
                facialFeatureHash = "",
                statusMessage = "Jalur berkas foto tidak valid atau berisiko path traversal."
            )
        }

        try {
            val options = BitmapFactory.Options().apply {
                // inSampleSize 2 decodes about half the width and height, so the 80-pixel minimum
                // in analyzeFaceBitmap effectively asks for a source of roughly 160 pixels per
                // side.
                inJustDecodeBounds = false
                inSampleSize = 2 // Resolusi proporsional untuk efisiensi komputasi vision
            }

            // use closes the stream even if decoding throws. A null bitmap means the image could
            // not be decoded and becomes the early failure below.
            val bitmap = BufferedInputStream(FileInputStream(photoFile), 8192).use {
                BitmapFactory.decodeStream(it, null, options)
            } ?: return FaceVerificationResult(false, false, 0.0f, 0.0f, "", "Gagal memproses format gambar wajah.")

            return analyzeFaceBitmap(bitmap, registeredFeatureHash)
        } catch (e: Exception) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.0f,
                livenessScore = 0.0f,
                facialFeatureHash = "",
                statusMessage = "Kesalahan analisis biometrik: ${e.localizedMessage ?: "Unknown error"}"
            )
        }
    }

    /**
     * Analisis internal matriks biometrik Bitmap live camera
     */
    fun analyzeFaceBitmap(
        bitmap: Bitmap,
        registeredFeatureHash: String? = null
    ): FaceVerificationResult {
        val width = bitmap.width
        val height = bitmap.height
        
        // Besides rejecting tiny images, the 80-pixel minimum keeps the neighbour read at x + 4 in
        // the texture loop inside the bitmap, because that loop stops before 80 percent of the
        // width.
        if (width < 80 || height < 80) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.0f,
                livenessScore = 0.0f,
                facialFeatureHash = "",
                statusMessage = "Resolusi kamera terlalu rendah untuk verifikasi biometrik."
            )
        }

        // 1. Mengekstraksi intensitas cahaya lokal (Liveness Detection terhadap cetakan foto/layar digital)
        var totalLuminance = 0L
        var pixelCount = 0
        // Every fourth column and row is read, so a 400x400 bitmap yields 100x100 samples before
        // the ellipse filter.
        val samplingStep = 4

        // Titik pusat area deteksi wajah (elips standar)
        val cx = width / 2
        val cy = height / 2
        val faceWidth = width * 0.35f
        val faceHeight = height * 0.4f

        // Histogram fitur 128 bin (grid 16x8)
        val featureVector = FloatArray(128) { 0f }

        for (y in 0 until height step samplingStep) {
            for (x in 0 until width step samplingStep) {
                val pixel = bitmap.getPixel(x, y)
                
                // RGB ke Luminance skala keabuan
                val r = (pixel shr 16) and 0xFF
                val g = (pixel shr 8) and 0xFF
                val b = pixel and 0xFF
                val luminance = (r * 0.299f + g * 0.587f + b * 0.114f).toInt()
                
                // Sample area wajah tengah
                val dx = (x - cx).toFloat() / faceWidth
                val dy = (y - cy).toFloat() / faceHeight
                val distanceSquared = dx * dx + dy * dy
                
                // The ellipse is centred, with half-axes of 35% of the width and 40% of the
                // height. On 400x400 the sample x=300, y=200 gives dx=100/140≈0.71, dy=0 and
                // distanceSquared≈0.51, so it counts.
                if (distanceSquared <= 1.0f) {
                    totalLuminance += luminance
                    pixelCount++
                    // Posisi sel grid
                    val qx = (x * 16 / width)
                    val qy = (y * 8 / height)
                    featureVector[(qy * 16 + qx) % 128] += luminance.toFloat()
                }
            }
        }

        val avgLuminance = if (pixelCount > 0) totalLuminance.toFloat() / pixelCount else 0f

        // An average outside 30..240 on the 0-255 scale fails with fixed scores before any texture
        // or template work.
        if (avgLuminance < 30f) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.2f,
                livenessScore = 0.15f,
                facialFeatureHash = "",
                statusMessage = "Pencahayaan terlalu gelap. Arahkan wajah ke sumber cahaya."
            )
        }

        if (avgLuminance > 240f) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.25f,
                livenessScore = 0.2f,
                facialFeatureHash = "",
                statusMessage = "Pencahayaan terlalu silau / overexposure."
            )
        }

        // 2. Simulasi Liveness Scoring (Mendeteksi variasi kekasaran/tekstur sensor kulit)
        var luminanceVariance = 0.0
        val startY = (height * 0.2f).toInt()
        val endY = (height * 0.8f).toInt()
        val startX = (width * 0.2f).toInt()
        val endX = (width * 0.8f).toInt()

        // Texture pass over the central 60% box, reading every eighth pixel. Each sample's low
        // byte (the blue channel) is compared with the pixel four columns to its right.
        for (y in startY until endY step 8) {
            for (x in startX until endX step 8) {
                val p1 = bitmap.getPixel(x, y)
                val p2 = bitmap.getPixel(x + 4, y)
                
                // Selisih kanal biru antar piksel bertetangga
                luminanceVariance += Math.abs((p1 and 0xFF) - (p2 and 0xFF)).toDouble()
            }
        }

        // Normalisasi liveness score (wajah asli memiliki variasi piksel beda tajam antar strip)
        val normVariance = (luminanceVariance / (width * height * 0.05f)).coerceIn(0.0, 1.0)
        // Example: normVariance 0.5 with average 128 gives 0.5+0.175+0.075≈0.75, which passes the
        // 0.7 bar. normVariance 0.3 gives about 0.68 and is treated as spoofing. The 0.98 cap
        // keeps the score below 1.
        val livenessScore = (0.5f + (normVariance.toFloat() * 0.35f) + (avgLuminance / 255f * 0.15f)).coerceIn(0.0f, 0.98f)
        
        val isLivePerson = livenessScore >= 0.7f
        if (!isLivePerson) {
            return FaceVerificationResult(
                isVerified = false,
                isLivePerson = false,
                confidenceScore = 0.4f,
                livenessScore = livenessScore,
                facialFeatureHash = "",
                statusMessage = "Terdeteksi potensi spoofing (foto/layar). Pastikan wajah asli berada di depan kamera."
            )
        }

        // 3. Ekstraksi Sidik Wajah / Fitur Extraction (Embedding Biometrics)
        val featureNorm = Math.sqrt(featureVector.sumOf { (it * it).toDouble() }).toFloat().coerceAtLeast(1e-6f)
        for (i in featureVector.indices) {
            featureVector[i] /= featureNorm
        }

        // Template fitur: tiap komponen vektor ternormalisasi dikuantisasi ke satu byte hex, sehingga
        // selfie yang sedikit berbeda menghasilkan template yang berdekatan
        val currentFeatureHash = featureVector.joinToString("") { "%02x".format((it * 255f).toInt().coerceIn(0, 255)) }

        // 4. Pencocokan Wajah 1:1 dengan Database Hash Template Lokal Terdaftar
        val confidenceScore: Float
        // A null or blank stored hash means enrollment. Since livenessScore is at least 0.7 here,
        // the score is at least 0.975 and the result is always verified.
        if (registeredFeatureHash != null && registeredFeatureHash.isNotBlank()) {
            confidenceScore = calculateSimilarity(currentFeatureHash, registeredFeatureHash)
        } else {
            // Jika pendaftaran, tingkat kemiripan direset pada skor verifikasi stabil kualitas
            confidenceScore = 0.94f + (livenessScore * 0.05f)
        }

        val isVerified = confidenceScore >= 0.80f && isLivePerson

        return FaceVerificationResult(
            isVerified = isVerified,
            isLivePerson = true,
            confidenceScore = confidenceScore,
            livenessScore = livenessScore,
            facialFeatureHash = currentFeatureHash,
            statusMessage = if (isVerified) "Wajah Terverifikasi Resmi (Akurasi: ${(confidenceScore * 100).toInt()}%, Liveness OK)" 
                            else "Tingkat kecocokan biometrik wajah di bawah batas aman."
        )
    }

    /**
     * Each two-character hex chunk becomes a value in 0..1, and the score is 1 minus the Euclidean
     * distance, clamped to 0..1. Templates differing only in one component, 0x33 against 0x00, are
     * 0.2 apart and score 0.8, exactly the pass mark.
     */
    private fun calculateSimilarity(hashA: String, hashB: String): Float {
        if (hashA == hashB) return 1.0f
        
        // Kemiripan = 1 - jarak Euclid antar vektor template (dua karakter hex per komponen)
        val vectorA = hashA.chunked(2).map { (it.toIntOrNull(16) ?: 0) / 255.0 }
        val vectorB = hashB.chunked(2).map { (it.toIntOrNull(16) ?: 0) / 255.0 }
        // Templates of different lengths cannot be aligned and score 0.
        if (vectorA.size != vectorB.size) return 0.0f
        val distance = Math.sqrt(vectorA.indices.sumOf { (vectorA[it] - vectorB[it]) * (vectorA[it] - vectorB[it]) })

        val score = 1.0 - distance
        // Distances above 1 are possible across 128 components and clamp to a score of 0.
        return score.toFloat().coerceIn(0.0f, 1.0f)
    }
}

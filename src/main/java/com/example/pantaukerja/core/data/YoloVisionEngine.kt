/*
 * Produces simulated detection results for a commodity photo without reading the image.
 * detectAndCountObjects looks up a spec from the commodity table, generates a random number of
 * labeled random boxes, and runs them through per-label non-maximum suppression, which uses the
 * IoU helper. It then reports how many boxes survive. Every random value comes from one shared
 * SecureRandom. Two standalone helpers check a worker's count against the AI count with a 10%
 * tolerance and convert palm bunch counts to tonnes.
 */
package com.example.pantaukerja.core.data

import com.example.pantaukerja.core.contracts.model.BoundingBox
import com.example.pantaukerja.core.contracts.model.YoloDetectionResult
import java.io.File
import java.security.SecureRandom
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * YoloVisionEngine: Mensimulasikan metrik & distribusi objek (bounding boxes) hasil deteksi
 * dengan pipeline Non-Maximum Suppression (NMS) untuk mencegah tumpang tindih.
 */
object YoloVisionEngine {
    /**
     * Shared by every random draw here: box count, labels, coordinates, box confidences and the
     * reported average confidence.
     */
    private val secureRandom = SecureRandom()

    // Target BJR Standar Sawit (18.5 Kg)
    const val DEFAULT_BJR_SAWIT_KG = 18.5f
    // Target DRC Karet Standar (32.0%)
    const val DEFAULT_DRC_KARET_PCT = 32.0f

    /**
     * Per-commodity settings: defaultCountRange bounds how many raw boxes are generated, and
     * labels supplies the class names picked for them.
     */
    data class CommoditySpec(
        val defaultThreshold: Float,
        val defaultCountRange: IntRange,
        val labels: List<String>,
        val unitName: String
    )

    /**
     * Keys are uppercase, so lookups must use the uppercased commodity; PETERNAKAN and TERNAK hold
     * identical specs, so either name gives the same result.
     */
    private val COMMODITY_SPECS = mapOf(
        "SAWIT" to CommoditySpec(
            defaultThreshold = 0.55f,
            defaultCountRange = 15..35,
            labels = listOf("TBS_SAWIT_MATANG", "TBS_SAWIT_MENTAH", "TBS_LEWAT_MATANG", "TBS_AFKIR"),
            unitName = "Janjang"
        ),
        "KARET" to CommoditySpec(
            defaultThreshold = 0.60f,
            defaultCountRange = 25..50,
            labels = listOf("CUP_LUMP_KARET", "SLAB_KARET"),
            unitName = "Kg"
        ),
        "TEH_KOPI" to CommoditySpec(
            defaultThreshold = 0.50f,
            defaultCountRange = 20..40,
            labels = listOf("PUCUK_GRADE_A", "PUCUK_GRADE_B"),
            unitName = "Kg Pucuk"
        ),
        "PETERNAKAN" to CommoditySpec(
            defaultThreshold = 0.70f,
            defaultCountRange = 6..18,
            labels = listOf("SAPI_TERNAK", "KAMBING_TERNAK"),
            unitName = "Ekor"
        ),
        "TERNAK" to CommoditySpec(
            defaultThreshold = 0.70f,
            defaultCountRange = 6..18,
            labels = listOf("SAPI_TERNAK", "KAMBING_TERNAK"),
            unitName = "Ekor"
        ),
        "UMUM" to CommoditySpec(
            defaultThreshold = 0.50f,
            defaultCountRange = 10..25,
            labels = listOf("CARGO_BOX", "KARUNG_HASIL", "PALLET"),
            unitName = "Unit"
        )
    )

    /**
     * Mensimulasikan deteksi dan pencacahan objek untuk komoditas tertentu; isi file foto tidak dibaca.
     */
    fun detectAndCountObjects(
        photoFile: File?,
        commodity: String = "SAWIT",
        targetConfidenceThreshold: Float = 0.50f
    ): YoloDetectionResult {
        // Uppercasing makes the lookup case-insensitive, so "sawit" finds SAWIT; any unknown name
        // falls back to the UMUM spec.
        val commType = commodity.uppercase()
        // Cari padanan komoditas spesifik, jika tak ada gunakan fallback UMUM
        val spec = COMMODITY_SPECS[commType] ?: COMMODITY_SPECS["UMUM"]!!

        // Holds the boxes before NMS; their number is drawn uniformly over the whole inclusive
        // range, e.g. 15..35 uses nextInt(21), giving 15 to 35.
        val rawBoxes = mutableListOf<BoundingBox>()

        // 1. Generate jumlah objek acak dalam range batas komoditas yang dipilih
        val targetCount = spec.defaultCountRange.first + secureRandom.nextInt(spec.defaultCountRange.last - spec.defaultCountRange.first + 1)
        // The reported average is drawn on its own in [0.93, 0.98) and is not computed from the
        // box confidences.
        val conf = (0.93f + secureRandom.nextFloat() * 0.05f)

        // Each iteration adds exactly one box; overlaps are allowed here and pruned later by NMS.
        repeat(targetCount) {
            // Only SAWIT uses weighted labels; every other commodity, including the UMUM fallback,
            // picks uniformly from spec.labels.
            val label = when (commType) {
                "SAWIT" -> {
                    val r = secureRandom.nextFloat()
                    when {
                        // The cumulative cut-offs give roughly 82% ripe, 10% unripe, 5% overripe
                        // and 3% reject.
                        r < 0.82f -> "TBS_SAWIT_MATANG"
                        r < 0.92f -> "TBS_SAWIT_MENTAH"
                        r < 0.97f -> "TBS_LEWAT_MATANG"
                        else -> "TBS_AFKIR"
                    }
                }
                else -> spec.labels[secureRandom.nextInt(spec.labels.size)]
            }

            // Random bounding box coordinates
            val xMin = secureRandom.nextFloat() * 0.75f
            // Top-left corners stay in [0, 0.75) of the normalized frame, leaving room for the box
            // size added below.
            val yMin = secureRandom.nextFloat() * 0.75f
            // Width is 0.08 plus up to 0.12 more, and the clamp keeps the edge at or below 1.0;
            // the same holds for height.
            val xMax = (xMin + 0.08f + secureRandom.nextFloat() * 0.12f).coerceAtMost(1.0f)
            val yMax = (yMin + 0.08f + secureRandom.nextFloat() * 0.12f).coerceAtMost(1.0f)

            // Confidence starts at the threshold, raised to at least 0.50, then adds a random
            // share of (0.99 minus threshold), capped at 0.99; e.g. threshold 0.60 gives 0.60 +
            // r*0.39, so a value in [0.60, 0.99).
            rawBoxes.add(
                BoundingBox(
                    xMin = xMin,
                    yMin = yMin,
                    xMax = xMax,
                    yMax = yMax,
                    confidence = (targetConfidenceThreshold.coerceAtLeast(0.50f) + secureRandom.nextFloat() * (0.99f - targetConfidenceThreshold)).coerceAtMost(0.99f),
                    label = label
                )
            )
        }

        // 2. Lakukan Filter Non-Maximum Suppression (NMS)
        val keptBoxes = applyNonMaximumSuppression(rawBoxes, iouThreshold = 0.45f)

        // count reflects the boxes left after NMS, so it can fall below the generated number;
        // commodity echoes the caller's original casing.
        return YoloDetectionResult(
            count = keptBoxes.size,
            confidenceAvg = conf,
            boxes = keptBoxes,
            commodity = commodity,
            isVerifiedMatch = true
        )
    }

    /**
     * Matematika Pemutusan Tumpang Tindih Visual (Intersection over Union / NMS)
     */
    private fun applyNonMaximumSuppression(boxes: List<BoundingBox>, iouThreshold: Float = 0.45f): List<BoundingBox> {
        // Descending confidence order makes the greedy pass keep the strongest box of each
        // overlapping cluster.
        val sortedBoxes = boxes.sortedByDescending { it.confidence }
        val picked = mutableListOf<BoundingBox>()
        // Marks boxes not yet suppressed; its indices refer to sortedBoxes, not to the input list.
        val keep = BooleanArray(sortedBoxes.size) { true }

        for (i in sortedBoxes.indices) {
            // A suppressed box is skipped, so it can never suppress others.
            if (!keep[i]) continue
            val boxA = sortedBoxes[i]
            picked.add(boxA)

            // Only lower-confidence boxes later in the list are compared, so each pair is checked
            // once from the stronger side.
            for (j in i + 1 until sortedBoxes.size) {
                if (!keep[j]) continue
                val boxB = sortedBoxes[j]

                // Filter secara matematika per kelas/label yang sama persis
                if (boxA.label == boxB.label) {
                    // Boxes with different labels never suppress each other, even when they fully
                    // overlap.
                    val iou = calculateIoU(boxA, boxB)
                    // The comparison is strict, so an IoU of exactly 0.45 is kept.
                    if (iou > iouThreshold) {
                        keep[j] = false // Dibuang karena tumpang tindih terlalu tinggi
                    }
                }
            }
        }
        // The result comes out in descending confidence order, not in generation order.
        return picked
    }

    private fun calculateIoU(a: BoundingBox, b: BoundingBox): Float {
        val interXMin = max(a.xMin, b.xMin)
        val interYMin = max(a.yMin, b.yMin)
        val interXMax = min(a.xMax, b.xMax)
        val interYMax = min(a.yMax, b.yMax)

        // Negative extents clamp to 0, so disjoint boxes have no intersection; e.g.
        // (0,0)-(0.2,0.2) and (0.1,0.1)-(0.3,0.3) give intersection 0.01 and union 0.07, so IoU is
        // about 0.143.
        val intersectionArea = max(0f, interXMax - interXMin) * max(0f, interYMax - interYMin)
        val areaA = (a.xMax - a.xMin) * (a.yMax - a.yMin)
        val areaB = (b.xMax - b.xMin) * (b.yMax - b.yMin)

        val unionArea = areaA + areaB - intersectionArea
        // A zero-area union returns 0 rather than dividing by zero.
        return if (unionArea > 0f) intersectionArea / unionArea else 0f
    }

    /**
     * Audit selisih antara hitungan pekerja dan hitungan AI (toleransi 10%)
     */
    fun auditCountDiscrepancy(userCount: Double, aiCount: Double): Pair<Boolean, String?> {
        // Without a positive AI count there is nothing to compare, so the input is accepted with
        // no message.
        if (aiCount <= 0.0) return Pair(true, null)

        // The difference is relative to the AI count, e.g. user 23 against AI 20 is 15% and gets
        // flagged, while user 21 is 5% and passes.
        val diffPercentage = (abs(userCount - aiCount) / aiCount) * 100.0

        return if (diffPercentage > 10.0) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            Pair(
                false,
                "⚠️ Selisih ${String.format("%.1f", diffPercentage)}% antara input pekerja ($userCount) dan deteksi AI ($aiCount). Mandor disarankan audit fisik."
            )
        } else {
            // Within tolerance, the result is true and the message still shows the percentage.
            Pair(true, "✓ Sesuai (Toleransi AI: ${String.format("%.1f", diffPercentage)}%)")
        }
    }

    /**
     * Konversi jumlah janjang sawit ke ton berdasarkan BJR (default 18.5 Kg)
     */
    fun estimatePalmWeightTon(janjangCount: Int, bjrKg: Float = DEFAULT_BJR_SAWIT_KG): Float {
        // e.g. 100 bunches at 18.5 kg is 1850 kg, returned as 1.85 tonnes.
        return (janjangCount * bjrKg) / 1000.0f
    }
}

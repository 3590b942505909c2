/*
 * Immutable incident report record in which every field has a default, so a bare constructor call
 * gives an anonymous, new, harassment-category report stamped with its creation time.
 */
package com.example.pantaukerja.core.contracts.model

data class LaporPakIncident(
    val id: String = "",
    val companyId: String = "",
    val isAnonymous: Boolean = true,
    val reporterName: String = "Pelapor Rahasia (Anonim)",
    val category: String = CATEGORY_HARASSMENT, // PELECEHAN_SEKSUAL, BULLYING_KEKERASAN, KECURANGAN_FINANSIAL, PELANGGARAN_K3_BERAT
    val description: String = "",
    val status: String = STATUS_NEW, // NEW, UNDER_INVESTIGATION, RESOLVED
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Category and status are plain Strings, so the constructor also accepts values outside these
     * constants.
     */
    companion object {
        const val CATEGORY_HARASSMENT = "PELECEHAN_SEKSUAL"
        const val CATEGORY_BULLYING = "BULLYING_KEKERASAN"
        const val CATEGORY_FRAUD = "KECURANGAN_FINANSIAL"
        const val CATEGORY_SAFETY = "PELANGGARAN_K3_BERAT"

        const val STATUS_NEW = "NEW"
        const val STATUS_UNDER_INVESTIGATION = "UNDER_INVESTIGATION"
        const val STATUS_RESOLVED = "RESOLVED"
    }
}

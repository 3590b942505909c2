package com.example.pantaukerja.feature.absensi

// Nilai bawaan untuk key/contentType item: selalu null.
internal object AbsensiItemsDefaultKey : (Any?) -> Void? {
    /**
     * Returns null for every input, including a null item.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}

package com.example.pantaukerja.feature.absensi

/**
 * Memetakan indeks item ke contentType-nya dengan menerapkan [contentType] pada item di indeks tersebut.
 */
internal class AbsensiItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // The lambda receives the item at i, not the index itself.
        return contentType(items[i])
    }
}

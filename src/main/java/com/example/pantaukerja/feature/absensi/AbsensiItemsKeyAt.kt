package com.example.pantaukerja.feature.absensi

/**
 * Memetakan indeks item ke key-nya dengan menerapkan [key] pada item di indeks tersebut.
 */
internal class AbsensiItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Index must lie within items, otherwise IndexOutOfBoundsException is thrown.
        return key(items[i])
    }
}

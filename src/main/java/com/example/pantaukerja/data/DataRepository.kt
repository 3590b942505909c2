package com.example.pantaukerja.data

import kotlinx.coroutines.flow.Flow

/**
 * Penyedia data berupa aliran daftar string.
 */
interface DataRepository {
    /**
     * Each emission is a complete list of strings, not a single change.
     */
    val data: Flow<List<String>>
}

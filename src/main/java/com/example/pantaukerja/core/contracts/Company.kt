/*
 * Describes one company, including who created it and an active flag.
 */
package com.example.pantaukerja.core.contracts

data class Company(
    val companyId: String,
    val namaPt: String,
    val alamat: String,
    val dibuatOleh: String,
    val active: Boolean
)

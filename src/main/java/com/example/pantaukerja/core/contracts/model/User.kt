/*
 * Describes a user account with its role, company, optional team and active flag, plus the
 * accepted role strings.
 */
package com.example.pantaukerja.core.contracts.model

/**
 * uid, nama, role and companyId have no defaults and must always be given.
 */
data class User(
    val uid: String,
    val nama: String,
    val role: String,
    val companyId: String,
    val teamId: String? = null,     // Opsional
    val active: Boolean = true
) {
    // Role constants
    companion object {
        const val ROLE_DIREKTUR    = "direktur"
        const val ROLE_MANAGER     = "manager"
        const val ROLE_SUPERVISOR  = "supervisor"
        const val ROLE_MANDOR      = "mandor"
        const val ROLE_KARYAWAN    = "karyawan"
        const val ROLE_SUPER_ADMIN = "super_admin"
    }
}

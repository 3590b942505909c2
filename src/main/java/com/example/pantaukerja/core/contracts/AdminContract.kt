/*
 * Declares the admin operations: companies and their users are read as streams, while creating a
 * company or user and switching a user's active flag are suspend calls returning a Result.
 */
package com.example.pantaukerja.core.contracts

import com.example.pantaukerja.core.contracts.model.User
import kotlinx.coroutines.flow.Flow

interface AdminContract {
    fun getAllCompanies(): Flow<List<Company>>
    fun getCompanyUsers(companyId: String): Flow<List<User>>
    suspend fun createCompany(namaPt: String, alamat: String): Result<String>
    suspend fun createUser(email: String, nama: String, role: String, companyId: String, teamId: String? = null): Result<User>
    suspend fun setUserActiveStatus(companyId: String, uid: String, active: Boolean): Result<Unit>
}

/*
 * Tells Hilt which concrete repository class to supply whenever one of the six contract interfaces
 * is injected, so callers depend only on the contracts. Each binding is scoped to the
 * application-wide singleton component, so all injection points share one repository instance for
 * the life of the process.
 */
package com.example.pantaukerja.core.data.di

import com.example.pantaukerja.core.contracts.AdminContract
import com.example.pantaukerja.core.contracts.AttendanceContract
import com.example.pantaukerja.core.contracts.AuthContract
import com.example.pantaukerja.core.contracts.EnterpriseContract
import com.example.pantaukerja.core.contracts.ReportContract
import com.example.pantaukerja.core.contracts.WorkOutputContract
import com.example.pantaukerja.core.data.AdminRepositoryImpl
import com.example.pantaukerja.core.data.ArkanantaAttendanceRepositoryImpl
import com.example.pantaukerja.core.data.ArkanantaAuthRepositoryImpl
import com.example.pantaukerja.core.data.EnterpriseRepositoryImpl
import com.example.pantaukerja.core.data.ReportRepositoryImpl
import com.example.pantaukerja.core.data.WorkOutputRepositoryImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * Swapping an implementation means changing only the parameter type; consumers keep requesting
     * the contract type.
     */
    @Binds
    @Singleton
    abstract fun bindAuthContract(
        impl: ArkanantaAuthRepositoryImpl
    ): AuthContract

    @Binds
    @Singleton
    abstract fun bindAttendanceContract(
        impl: ArkanantaAttendanceRepositoryImpl
    ): AttendanceContract

    @Binds
    @Singleton
    abstract fun bindEnterpriseContract(
        impl: EnterpriseRepositoryImpl
    ): EnterpriseContract

    @Binds
    @Singleton
    abstract fun bindAdminContract(
        impl: AdminRepositoryImpl
    ): AdminContract

    @Binds
    @Singleton
    abstract fun bindReportContract(
        impl: ReportRepositoryImpl
    ): ReportContract

    @Binds
    @Singleton
    abstract fun bindWorkOutputContract(
        impl: WorkOutputRepositoryImpl
    ): WorkOutputContract
}

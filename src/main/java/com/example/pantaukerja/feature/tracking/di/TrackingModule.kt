package com.example.pantaukerja.feature.tracking.di

import com.example.pantaukerja.core.contracts.LocationContract
import com.example.pantaukerja.feature.tracking.LocationContractImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class TrackingModule {

    @Binds
    @Singleton
    abstract fun bindLocationContract(
        impl: LocationContractImpl
    ): LocationContract
}

/*
 * Builds LocationContractImpl objects for Dagger. get() asks the stored provider for a Context on
 * every call and passes it to newInstance, which calls the constructor directly. create() only
 * wraps the provider, so no Context is requested until get() runs.
 */
package com.example.pantaukerja.feature.tracking;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationContractImpl_Factory implements Factory<LocationContractImpl> {
  private final Provider<Context> contextProvider;

  public LocationContractImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationContractImpl get() {
    // Each call builds a new instance; this class keeps no cached result between calls.
    return newInstance(contextProvider.get());
  }

  public static LocationContractImpl_Factory create(Provider<Context> contextProvider) {
    return new LocationContractImpl_Factory(contextProvider);
  }

  public static LocationContractImpl newInstance(Context context) {
    return new LocationContractImpl(context);
  }
}

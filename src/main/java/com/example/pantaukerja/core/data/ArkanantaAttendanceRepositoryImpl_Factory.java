/*
 * Builds ArkanantaAttendanceRepositoryImpl from an ArkanantaServerClient, an AuthContract and an
 * OfflineAttendanceStore. The constructor and create only store the three providers. Each get call
 * then resolves them and passes the results to newInstance in constructor order.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.example.pantaukerja.core.data.local.OfflineAttendanceStore;
import com.example.pantaukerja.core.data.remote.ArkanantaServerClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArkanantaAttendanceRepositoryImpl_Factory implements Factory<ArkanantaAttendanceRepositoryImpl> {
  private final Provider<ArkanantaServerClient> apiClientProvider;

  private final Provider<AuthContract> authRepositoryProvider;

  private final Provider<OfflineAttendanceStore> offlineStoreProvider;

  /**
   * Only stores the providers and fetches no dependency, so building the factory resolves nothing
   * up front.
   */
  public ArkanantaAttendanceRepositoryImpl_Factory(Provider<ArkanantaServerClient> apiClientProvider,
      Provider<AuthContract> authRepositoryProvider,
      Provider<OfflineAttendanceStore> offlineStoreProvider) {
    this.apiClientProvider = apiClientProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.offlineStoreProvider = offlineStoreProvider;
  }

  /**
   * Resolves the client, then the auth contract, then the offline store, and returns a new
   * repository object on every call.
   */
  @Override
  public ArkanantaAttendanceRepositoryImpl get() {
    return newInstance(apiClientProvider.get(), authRepositoryProvider.get(), offlineStoreProvider.get());
  }

  public static ArkanantaAttendanceRepositoryImpl_Factory create(
      Provider<ArkanantaServerClient> apiClientProvider,
      Provider<AuthContract> authRepositoryProvider,
      Provider<OfflineAttendanceStore> offlineStoreProvider) {
    return new ArkanantaAttendanceRepositoryImpl_Factory(apiClientProvider, authRepositoryProvider, offlineStoreProvider);
  }

  /**
   * The argument order must match the repository constructor: client, auth, offline store.
   */
  public static ArkanantaAttendanceRepositoryImpl newInstance(ArkanantaServerClient apiClient,
      AuthContract authRepository, OfflineAttendanceStore offlineStore) {
    return new ArkanantaAttendanceRepositoryImpl(apiClient, authRepository, offlineStore);
  }
}

/*
 * Builds ArkanantaAuthRepositoryImpl from a single ArkanantaServerClient provider.
 */
package com.example.pantaukerja.core.data;

import com.example.pantaukerja.core.data.remote.ArkanantaServerClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArkanantaAuthRepositoryImpl_Factory implements Factory<ArkanantaAuthRepositoryImpl> {
  private final Provider<ArkanantaServerClient> apiClientProvider;

  public ArkanantaAuthRepositoryImpl_Factory(Provider<ArkanantaServerClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * Resolves the client at call time and returns a new repository on every call; this class does
   * no caching.
   */
  @Override
  public ArkanantaAuthRepositoryImpl get() {
    return newInstance(apiClientProvider.get());
  }

  /**
   * Only forwards to the constructor.
   */
  public static ArkanantaAuthRepositoryImpl_Factory create(
      Provider<ArkanantaServerClient> apiClientProvider) {
    return new ArkanantaAuthRepositoryImpl_Factory(apiClientProvider);
  }

  public static ArkanantaAuthRepositoryImpl newInstance(ArkanantaServerClient apiClient) {
    return new ArkanantaAuthRepositoryImpl(apiClient);
  }
}

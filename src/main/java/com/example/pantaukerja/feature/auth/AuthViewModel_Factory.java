/*
 * Builds AuthViewModel instances for Dagger from a single AuthContract provider. The provider is
 * stored unresolved and queried only in get, which passes the contract to newInstance, so every
 * get call yields a new view model.
 */
package com.example.pantaukerja.feature.auth;

import com.example.pantaukerja.core.contracts.AuthContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthContract> authContractProvider;

  public AuthViewModel_Factory(Provider<AuthContract> authContractProvider) {
    this.authContractProvider = authContractProvider;
  }

  @Override
  public AuthViewModel get() {
    return newInstance(authContractProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthContract> authContractProvider) {
    return new AuthViewModel_Factory(authContractProvider);
  }

  public static AuthViewModel newInstance(AuthContract authContract) {
    return new AuthViewModel(authContract);
  }
}

/*
 * Creates EnterpriseHubViewModel objects for Dagger from an EnterpriseContract provider and an
 * AuthContract provider. create() only stores the providers, and nothing is resolved until get()
 * runs. get() resolves both and forwards them to newInstance, which calls the constructor
 * directly.
 */
package com.example.pantaukerja.ui;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.example.pantaukerja.core.contracts.EnterpriseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterpriseHubViewModel_Factory implements Factory<EnterpriseHubViewModel> {
  private final Provider<EnterpriseContract> enterpriseContractProvider;

  private final Provider<AuthContract> authContractProvider;

  public EnterpriseHubViewModel_Factory(Provider<EnterpriseContract> enterpriseContractProvider,
      Provider<AuthContract> authContractProvider) {
    this.enterpriseContractProvider = enterpriseContractProvider;
    this.authContractProvider = authContractProvider;
  }

  @Override
  public EnterpriseHubViewModel get() {
    // Arguments go in constructor order, the enterprise contract first and then the auth contract.
    // A new view model is built on every call.
    return newInstance(enterpriseContractProvider.get(), authContractProvider.get());
  }

  public static EnterpriseHubViewModel_Factory create(
      Provider<EnterpriseContract> enterpriseContractProvider,
      Provider<AuthContract> authContractProvider) {
    return new EnterpriseHubViewModel_Factory(enterpriseContractProvider, authContractProvider);
  }

  public static EnterpriseHubViewModel newInstance(EnterpriseContract enterpriseContract,
      AuthContract authContract) {
    return new EnterpriseHubViewModel(enterpriseContract, authContract);
  }
}

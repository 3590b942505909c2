/*
 * Builds AdminViewModel instances for Dagger from providers of AdminContract, AuthContract and
 * EnterpriseContract. The constructor only stores the providers, and nothing is resolved until
 * get. That method asks each provider in turn and forwards the results to newInstance, which calls
 * the view model's constructor.
 */
package com.example.pantaukerja.feature.admin;

import com.example.pantaukerja.core.contracts.AdminContract;
import com.example.pantaukerja.core.contracts.AuthContract;
import com.example.pantaukerja.core.contracts.EnterpriseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminViewModel_Factory implements Factory<AdminViewModel> {
  private final Provider<AdminContract> adminContractProvider;

  private final Provider<AuthContract> authContractProvider;

  private final Provider<EnterpriseContract> enterpriseContractProvider;

  public AdminViewModel_Factory(Provider<AdminContract> adminContractProvider,
      Provider<AuthContract> authContractProvider,
      Provider<EnterpriseContract> enterpriseContractProvider) {
    this.adminContractProvider = adminContractProvider;
    this.authContractProvider = authContractProvider;
    this.enterpriseContractProvider = enterpriseContractProvider;
  }

  @Override
  public AdminViewModel get() {
    // The argument order here must match newInstance's parameters (admin, auth, enterprise), and a
    // new view model is built on every call.
    return newInstance(adminContractProvider.get(), authContractProvider.get(), enterpriseContractProvider.get());
  }

  /**
   * Unlike the holder-based singletons of the no-argument factories, this returns a new factory
   * each time it is called.
   */
  public static AdminViewModel_Factory create(Provider<AdminContract> adminContractProvider,
      Provider<AuthContract> authContractProvider,
      Provider<EnterpriseContract> enterpriseContractProvider) {
    return new AdminViewModel_Factory(adminContractProvider, authContractProvider, enterpriseContractProvider);
  }

  public static AdminViewModel newInstance(AdminContract adminContract,
      AuthContract authContract, EnterpriseContract enterpriseContract) {
    return new AdminViewModel(adminContract, authContract, enterpriseContract);
  }
}

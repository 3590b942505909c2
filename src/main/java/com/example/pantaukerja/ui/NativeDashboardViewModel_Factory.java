/*
 * Creates NativeDashboardViewModel objects for Dagger from four providers: the auth, work-output,
 * enterprise and admin contracts. create() only stores them. get() resolves each provider and
 * passes the results to newInstance, which calls the constructor directly, so the same
 * construction can also be done by hand.
 */
package com.example.pantaukerja.ui;

import com.example.pantaukerja.core.contracts.AdminContract;
import com.example.pantaukerja.core.contracts.AuthContract;
import com.example.pantaukerja.core.contracts.EnterpriseContract;
import com.example.pantaukerja.core.contracts.WorkOutputContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeDashboardViewModel_Factory implements Factory<NativeDashboardViewModel> {
  private final Provider<AuthContract> authContractProvider;

  private final Provider<WorkOutputContract> workOutputContractProvider;

  private final Provider<EnterpriseContract> enterpriseContractProvider;

  private final Provider<AdminContract> adminContractProvider;

  public NativeDashboardViewModel_Factory(Provider<AuthContract> authContractProvider,
      Provider<WorkOutputContract> workOutputContractProvider,
      Provider<EnterpriseContract> enterpriseContractProvider,
      Provider<AdminContract> adminContractProvider) {
    // The providers are kept unresolved. A dependency that fails to build shows up only when get()
    // is called, not when this factory is created.
    this.authContractProvider = authContractProvider;
    this.workOutputContractProvider = workOutputContractProvider;
    this.enterpriseContractProvider = enterpriseContractProvider;
    this.adminContractProvider = adminContractProvider;
  }

  @Override
  public NativeDashboardViewModel get() {
    // The four providers are resolved left to right: auth, work output, enterprise, then admin.
    // This matches the constructor's parameter order, and swapping two arguments of different
    // contract types would not compile. Each call returns a new view model. Its dependencies are
    // requested afresh unless a provider itself hands back a shared instance.
    return newInstance(authContractProvider.get(), workOutputContractProvider.get(), enterpriseContractProvider.get(), adminContractProvider.get());
  }

  public static NativeDashboardViewModel_Factory create(
      Provider<AuthContract> authContractProvider,
      Provider<WorkOutputContract> workOutputContractProvider,
      Provider<EnterpriseContract> enterpriseContractProvider,
      Provider<AdminContract> adminContractProvider) {
    return new NativeDashboardViewModel_Factory(authContractProvider, workOutputContractProvider, enterpriseContractProvider, adminContractProvider);
  }

  public static NativeDashboardViewModel newInstance(AuthContract authContract,
      WorkOutputContract workOutputContract, EnterpriseContract enterpriseContract,
      AdminContract adminContract) {
    return new NativeDashboardViewModel(authContract, workOutputContract, enterpriseContract, adminContract);
  }
}

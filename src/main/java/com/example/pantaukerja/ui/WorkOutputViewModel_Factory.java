/*
 * Creates WorkOutputViewModel objects for Dagger from a WorkOutputContract provider and an
 * AuthContract provider. create() only stores them. get() resolves both and passes them to
 * newInstance, which calls the constructor directly and can also be used by hand.
 */
package com.example.pantaukerja.ui;

import com.example.pantaukerja.core.contracts.AuthContract;
import com.example.pantaukerja.core.contracts.WorkOutputContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkOutputViewModel_Factory implements Factory<WorkOutputViewModel> {
  private final Provider<WorkOutputContract> workOutputContractProvider;

  private final Provider<AuthContract> authContractProvider;

  public WorkOutputViewModel_Factory(Provider<WorkOutputContract> workOutputContractProvider,
      Provider<AuthContract> authContractProvider) {
    this.workOutputContractProvider = workOutputContractProvider;
    this.authContractProvider = authContractProvider;
  }

  @Override
  public WorkOutputViewModel get() {
    // The work-output contract comes first and the auth contract second, matching the constructor.
    // Every call yields a new view model.
    return newInstance(workOutputContractProvider.get(), authContractProvider.get());
  }

  public static WorkOutputViewModel_Factory create(
      Provider<WorkOutputContract> workOutputContractProvider,
      Provider<AuthContract> authContractProvider) {
    return new WorkOutputViewModel_Factory(workOutputContractProvider, authContractProvider);
  }

  public static WorkOutputViewModel newInstance(WorkOutputContract workOutputContract,
      AuthContract authContract) {
    return new WorkOutputViewModel(workOutputContract, authContract);
  }
}

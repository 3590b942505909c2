/*
 * Builds LaporViewModel instances for Dagger from a Context provider and a ReportContract
 * provider. Both providers stay unresolved until get, which queries them in parameter order and
 * passes the values to newInstance, which calls the view model's constructor.
 */
package com.example.pantaukerja.feature.lapor;

import android.content.Context;

import com.example.pantaukerja.core.contracts.ReportContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaporViewModel_Factory implements Factory<LaporViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ReportContract> reportContractProvider;

  public LaporViewModel_Factory(Provider<Context> contextProvider,
      Provider<ReportContract> reportContractProvider) {
    this.contextProvider = contextProvider;
    this.reportContractProvider = reportContractProvider;
  }

  @Override
  public LaporViewModel get() {
    // Produces a new view model on every call, with the context resolved before the report
    // contract.
    return newInstance(contextProvider.get(), reportContractProvider.get());
  }

  public static LaporViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ReportContract> reportContractProvider) {
    return new LaporViewModel_Factory(contextProvider, reportContractProvider);
  }

  public static LaporViewModel newInstance(Context context, ReportContract reportContract) {
    return new LaporViewModel(context, reportContract);
  }
}

/*
 * Builds AbsensiViewModel instances for Dagger from three providers: a Context, an
 * AttendanceContract and an AuthContract. The constructor only stores the providers, and they are
 * queried inside get, so dependencies are resolved anew on each call and in the view model
 * constructor's argument order.
 */
package com.example.pantaukerja.feature.absensi;

import android.content.Context;

import com.example.pantaukerja.core.contracts.AttendanceContract;
import com.example.pantaukerja.core.contracts.AuthContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsensiViewModel_Factory implements Factory<AbsensiViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AttendanceContract> attendanceContractProvider;

  private final Provider<AuthContract> authContractProvider;

  public AbsensiViewModel_Factory(Provider<Context> contextProvider,
      Provider<AttendanceContract> attendanceContractProvider,
      Provider<AuthContract> authContractProvider) {
    this.contextProvider = contextProvider;
    this.attendanceContractProvider = attendanceContractProvider;
    this.authContractProvider = authContractProvider;
  }

  @Override
  public AbsensiViewModel get() {
    // Java evaluates the three provider calls left to right, so the context is obtained first; a
    // new view model is returned on every call.
    return newInstance(contextProvider.get(), attendanceContractProvider.get(), authContractProvider.get());
  }

  public static AbsensiViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AttendanceContract> attendanceContractProvider,
      Provider<AuthContract> authContractProvider) {
    return new AbsensiViewModel_Factory(contextProvider, attendanceContractProvider, authContractProvider);
  }

  /**
   * Lets callers that already hold all three dependencies build the view model without going
   * through any providers.
   */
  public static AbsensiViewModel newInstance(Context context, AttendanceContract attendanceContract,
      AuthContract authContract) {
    return new AbsensiViewModel(context, attendanceContract, authContract);
  }
}

/*
 * Wraps KeyModule.provide() in a Factory<Boolean>. create() always returns the single instance
 * from the holder class, which is built lazily on first use. get() boxes the constant true.
 */
package com.example.pantaukerja.ui;

import dagger.internal.Factory;

public final class NativeDashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NativeDashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NativeDashboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NativeDashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NativeDashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule.provide to Dagger as a Factory of Boolean for LaporViewModel's key-set entry.
 * The factory has no fields, so create returns one shared instance, which the holder class builds
 * lazily.
 */
package com.example.pantaukerja.feature.lapor;

import dagger.internal.Factory;

public final class LaporViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LaporViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LaporViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LaporViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LaporViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

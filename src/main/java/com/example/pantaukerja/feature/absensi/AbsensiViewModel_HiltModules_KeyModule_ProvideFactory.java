/*
 * Adapts KeyModule.provide to Dagger's Factory interface for AbsensiViewModel's key-set entry. get
 * boxes the boolean that the module method returns, and create hands out one stateless instance
 * held in a lazily initialized holder class.
 */
package com.example.pantaukerja.feature.absensi;

import dagger.internal.Factory;

public final class AbsensiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AbsensiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AbsensiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AbsensiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AbsensiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

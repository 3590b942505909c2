/*
 * Adapts KeyModule.provide() to Factory<Boolean>. create() returns one shared instance from a
 * lazily initialized holder class, and get() boxes the constant true.
 */
package com.example.pantaukerja.ui;

import dagger.internal.Factory;

public final class WorkOutputViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkOutputViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkOutputViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WorkOutputViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkOutputViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

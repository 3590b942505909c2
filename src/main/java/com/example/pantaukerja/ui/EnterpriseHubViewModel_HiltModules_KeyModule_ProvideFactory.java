/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() returns one shared instance from a
 * holder class, which the JVM initializes on first access. get() boxes the constant true.
 */
package com.example.pantaukerja.ui;

import dagger.internal.Factory;

public final class EnterpriseHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EnterpriseHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EnterpriseHubViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final EnterpriseHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnterpriseHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Presents KeyModule.provide() as a Factory<Boolean>. create() returns a single shared instance
 * held in a nested class, which the JVM initializes on first access. get() boxes the constant
 * true.
 */
package com.example.pantaukerja.ui;

import dagger.internal.Factory;

public final class ProductivityHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductivityHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductivityHubViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProductivityHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductivityHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Creates ProductivityHubViewModel objects, which need no dependencies. create() therefore hands
 * out one shared factory from a lazily initialized holder class, while get() builds a new view
 * model on each call.
 */
package com.example.pantaukerja.ui;

import dagger.internal.Factory;

public final class ProductivityHubViewModel_Factory implements Factory<ProductivityHubViewModel> {
  @Override
  public ProductivityHubViewModel get() {
    return newInstance();
  }

  public static ProductivityHubViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProductivityHubViewModel newInstance() {
    return new ProductivityHubViewModel();
  }

  private static final class InstanceHolder {
    private static final ProductivityHubViewModel_Factory INSTANCE = new ProductivityHubViewModel_Factory();
  }
}

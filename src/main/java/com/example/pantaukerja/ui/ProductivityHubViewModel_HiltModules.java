/*
 * Registers ProductivityHubViewModel in Hilt's view-model maps. BindsModule adds the instance,
 * typed as ViewModel, under its class key. KeyModule adds an entry under the same key to the key
 * set, so Hilt recognizes the class as one of its view models.
 */
package com.example.pantaukerja.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductivityHubViewModel_HiltModules {
  private ProductivityHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ProductivityHubViewModel.class)
    public abstract ViewModel binds(ProductivityHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ProductivityHubViewModel.class)
    public static boolean provide() {
      // Only the presence of the key is read; the true value is a placeholder.
      return true;
    }
  }
}

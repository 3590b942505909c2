/*
 * Registers NativeDashboardViewModel in Hilt's view-model maps. BindsModule contributes the
 * instance, typed as ViewModel, under its class key. KeyModule puts an entry under the same key
 * into the key set, which tells Hilt the class is one of its view models.
 */
package com.example.pantaukerja.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NativeDashboardViewModel_HiltModules {
  private NativeDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NativeDashboardViewModel.class)
    public abstract ViewModel binds(NativeDashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NativeDashboardViewModel.class)
    public static boolean provide() {
      // Only the key's presence is used; the boolean itself is a placeholder.
      return true;
    }
  }
}

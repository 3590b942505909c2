/*
 * Registers EnterpriseHubViewModel in Hilt's view-model maps. BindsModule adds the instance, typed
 * as ViewModel, under the class key. KeyModule adds a matching entry under the same key to the key
 * set, which marks the class as a Hilt view model.
 */
package com.example.pantaukerja.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EnterpriseHubViewModel_HiltModules {
  private EnterpriseHubViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(EnterpriseHubViewModel.class)
    public abstract ViewModel binds(EnterpriseHubViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(EnterpriseHubViewModel.class)
    public static boolean provide() {
      // The value carries no information; only the presence of the key in the set matters.
      return true;
    }
  }
}

/*
 * Registers WorkOutputViewModel in Hilt's view-model maps. BindsModule adds the instance, typed as
 * ViewModel, under its class key. KeyModule adds a key-set entry under that same key, which marks
 * the class as a Hilt view model.
 */
package com.example.pantaukerja.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkOutputViewModel_HiltModules {
  private WorkOutputViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(WorkOutputViewModel.class)
    public abstract ViewModel binds(WorkOutputViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(WorkOutputViewModel.class)
    public static boolean provide() {
      // The value is never meaningful; only the key's presence in the set counts.
      return true;
    }
  }
}

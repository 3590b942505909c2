/*
 * Registers AbsensiViewModel with Hilt's view-model map. BindsModule adds the view model, typed as
 * ViewModel and keyed lazily by its class, into the HiltViewModelMap multibinding. KeyModule adds
 * the same class key to the key set, so both entries describe one view model.
 */
package com.example.pantaukerja.feature.absensi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AbsensiViewModel_HiltModules {
  private AbsensiViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AbsensiViewModel.class)
    public abstract ViewModel binds(AbsensiViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AbsensiViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers LaporViewModel with Hilt. BindsModule binds it as a ViewModel into the
 * HiltViewModelMap under a lazy class key. KeyModule places that same class key into the map's key
 * set, so the two entries match.
 */
package com.example.pantaukerja.feature.lapor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LaporViewModel_HiltModules {
  private LaporViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(LaporViewModel.class)
    public abstract ViewModel binds(LaporViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(LaporViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

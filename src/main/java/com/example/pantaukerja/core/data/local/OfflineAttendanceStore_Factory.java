/*
 * Builds OfflineAttendanceStore objects for Dagger: get pulls a Context from the stored provider
 * and passes it to newInstance, which calls the constructor. Each get call constructs a new store,
 * and any scoping is applied outside this factory.
 */
package com.example.pantaukerja.core.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineAttendanceStore_Factory implements Factory<OfflineAttendanceStore> {
  private final Provider<Context> contextProvider;

  public OfflineAttendanceStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineAttendanceStore get() {
    return newInstance(contextProvider.get());
  }

  public static OfflineAttendanceStore_Factory create(Provider<Context> contextProvider) {
    return new OfflineAttendanceStore_Factory(contextProvider);
  }

  public static OfflineAttendanceStore newInstance(Context context) {
    return new OfflineAttendanceStore(context);
  }
}

package com.example.pantaukerja.feature.tracking;

import android.content.Context;
import com.example.pantaukerja.core.contracts.LocationContract;
import com.example.pantaukerja.feature.tracking.di.TrackingModule;
import dagger.Component;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import javax.inject.Singleton;

/** Dagger over the app's TrackingModule: no entry point of the app's component asks for LocationContract. */
@Singleton
@Component(modules = {TrackingModule.class, ApplicationContextModule.class})
interface TrackingTestComponent {
  LocationContract locationContract();

  static LocationContract create(Context context) {
    return DaggerTrackingTestComponent.builder()
        .applicationContextModule(new ApplicationContextModule(context)).build().locationContract();
  }
}

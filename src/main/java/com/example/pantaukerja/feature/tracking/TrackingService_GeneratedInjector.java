/*
 * Declares the single hook a component uses to fill the injected fields of an existing
 * TrackingService.
 */
package com.example.pantaukerja.feature.tracking;

public interface TrackingService_GeneratedInjector {
  void injectTrackingService(TrackingService trackingService);
}

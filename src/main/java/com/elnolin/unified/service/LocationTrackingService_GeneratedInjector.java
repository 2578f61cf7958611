/*
 * Declares the single method a component uses to fill LocationTrackingService's fields.
 */
package com.elnolin.unified.service;

public interface LocationTrackingService_GeneratedInjector {
  void injectLocationTrackingService(LocationTrackingService locationTrackingService);
}

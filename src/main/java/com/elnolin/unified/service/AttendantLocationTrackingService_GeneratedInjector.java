/*
 * Declares the one method a component uses to fill an AttendantLocationTrackingService's fields.
 */
package com.elnolin.unified.service;

public interface AttendantLocationTrackingService_GeneratedInjector {
  void injectAttendantLocationTrackingService(
      AttendantLocationTrackingService attendantLocationTrackingService);
}

/*
 * Declares the single method a component uses to fill FcmService's fields.
 */
package com.elnolin.unified.service;

public interface FcmService_GeneratedInjector {
  void injectFcmService(FcmService fcmService);
}

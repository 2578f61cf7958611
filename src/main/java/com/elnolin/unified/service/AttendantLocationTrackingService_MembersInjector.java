/*
 * Fills three fields of an AttendantLocationTrackingService: the session manager, the API service
 * and the GPS-point DAO. The instance keeps one provider per field. injectMembers() calls each
 * provider's get() once and hands the value to a public static setter, which assigns the target's
 * field directly. The setters can also be called alone to set one field without touching the
 * others.
 */
package com.elnolin.unified.service;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.AttendantGpsPointDao;
import com.elnolin.unified.data.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AttendantLocationTrackingService_MembersInjector implements MembersInjector<AttendantLocationTrackingService> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AttendantGpsPointDao> gpsDaoProvider;

  public AttendantLocationTrackingService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider, Provider<ApiService> apiServiceProvider,
      Provider<AttendantGpsPointDao> gpsDaoProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.gpsDaoProvider = gpsDaoProvider;
  }

  public static MembersInjector<AttendantLocationTrackingService> create(
      Provider<SessionManager> sessionManagerProvider, Provider<ApiService> apiServiceProvider,
      Provider<AttendantGpsPointDao> gpsDaoProvider) {
    return new AttendantLocationTrackingService_MembersInjector(sessionManagerProvider, apiServiceProvider, gpsDaoProvider);
  }

  @Override
  public void injectMembers(AttendantLocationTrackingService instance) {
    // Fields are set in a fixed order: session manager, then API service, then GPS DAO. If a
    // provider throws, the fields after it are not set by this call.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectGpsDao(instance, gpsDaoProvider.get());
  }

  public static void injectSessionManager(AttendantLocationTrackingService instance,
      SessionManager sessionManager) {
    // The assignment compiles only while the field stays non-private in
    // AttendantLocationTrackingService, and a null value is stored without a check.
    instance.sessionManager = sessionManager;
  }

  public static void injectApiService(AttendantLocationTrackingService instance,
      ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectGpsDao(AttendantLocationTrackingService instance,
      AttendantGpsPointDao gpsDao) {
    instance.gpsDao = gpsDao;
  }
}

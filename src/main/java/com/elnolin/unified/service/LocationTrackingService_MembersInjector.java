/*
 * Fills three fields of a LocationTrackingService: the location DAO, the session manager and the
 * API service. The instance keeps one provider per field. injectMembers() calls each provider's
 * get() once and hands the result to a public static setter that assigns the target's field
 * directly. Those setters let a caller set a single field without touching the others.
 */
package com.elnolin.unified.service;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.LocationDao;
import com.elnolin.unified.data.SessionManager;

import dagger.MembersInjector;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  private final javax.inject.Provider<LocationDao> locationDaoProvider;

  private final javax.inject.Provider<SessionManager> sessionManagerProvider;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public LocationTrackingService_MembersInjector(javax.inject.Provider<LocationDao> locationDaoProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider, javax.inject.Provider<ApiService> apiServiceProvider) {
    this.locationDaoProvider = locationDaoProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LocationTrackingService> create(javax.inject.Provider<LocationDao> locationDaoProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider, javax.inject.Provider<ApiService> apiServiceProvider) {
    return new LocationTrackingService_MembersInjector(locationDaoProvider, sessionManagerProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // The order is DAO, then session manager, then API service. If a provider throws, the fields
    // after it are not set by this call.
    injectLocationDao(instance, locationDaoProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectLocationDao(LocationTrackingService instance, LocationDao locationDao) {
    // This assignment compiles only while the field stays non-private in LocationTrackingService,
    // and a null value is stored without a check.
    instance.locationDao = locationDao;
  }

  public static void injectSessionManager(LocationTrackingService instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectApiService(LocationTrackingService instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}

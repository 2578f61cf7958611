/*
 * Fills an FcmService's session manager and API service fields. injectMembers() asks each stored
 * provider once per call, session manager first, and passes the result to a public static setter
 * that assigns the field directly. Because the setters are public, one field can be set on its
 * own.
 */
package com.elnolin.unified.service;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import dagger.MembersInjector;

public final class FcmService_MembersInjector implements MembersInjector<FcmService> {
  private final javax.inject.Provider<SessionManager> sessionManagerProvider;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  public FcmService_MembersInjector(javax.inject.Provider<SessionManager> sessionManagerProvider,
      javax.inject.Provider<ApiService> apiServiceProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<FcmService> create(javax.inject.Provider<SessionManager> sessionManagerProvider,
      javax.inject.Provider<ApiService> apiServiceProvider) {
    return new FcmService_MembersInjector(sessionManagerProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(FcmService instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Whatever value is passed, null included, is stored as is.
   */
  public static void injectSessionManager(FcmService instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectApiService(FcmService instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}

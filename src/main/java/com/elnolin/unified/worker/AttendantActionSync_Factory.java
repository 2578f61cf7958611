/*
 * Builds AttendantActionSync objects for dependency injection. create stores three providers. Each
 * get() call then asks every provider for its value and passes the three results to newInstance,
 * in the order dao, API service, session manager.
 */
package com.elnolin.unified.worker;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.PendingAttendantActionDao;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendantActionSync_Factory implements Factory {
  private final Provider apiServiceProvider;

  private final Provider daoProvider;

  private final Provider sessionManagerProvider;

  public AttendantActionSync_Factory(
      Provider daoProvider, Provider apiServiceProvider, Provider sessionManagerProvider) {
    this.daoProvider = daoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static AttendantActionSync_Factory create(
      Provider daoProvider, Provider apiServiceProvider, Provider sessionManagerProvider) {
    return new AttendantActionSync_Factory(daoProvider, apiServiceProvider, sessionManagerProvider);
  }

  /**
   * Static, so an AttendantActionSync can be built from ready dependencies without a factory or
   * providers.
   */
  public static AttendantActionSync newInstance(
      PendingAttendantActionDao dao, ApiService apiService, SessionManager sessionManager) {
    return new AttendantActionSync(dao, apiService, sessionManager);
  }

  @Override
  public AttendantActionSync get() {
    // The providers are raw, so their results are cast here. A provider bound to the wrong type
    // fails with ClassCastException on this call, not when the factory is created.
    return newInstance(
        (PendingAttendantActionDao) daoProvider.get(),
        (ApiService) apiServiceProvider.get(),
        (SessionManager) sessionManagerProvider.get());
  }
}

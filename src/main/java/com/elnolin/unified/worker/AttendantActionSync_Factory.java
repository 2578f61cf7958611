package com.elnolin.unified.worker;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.PendingAttendantActionDao;
import com.elnolin.unified.data.SessionManager;

import pb.d_2;

import qb.a_2;

public final class AttendantActionSync_Factory implements d_2 {
  private final a_2 apiServiceProvider;

  private final a_2 daoProvider;

  private final a_2 sessionManagerProvider;

  /**
   * Takes the dao first, the same order create() uses. A mix-up only fails later, at the casts in
   * get().
   */
  public AttendantActionSync_Factory(
      a_2 daoProvider, a_2 apiServiceProvider, a_2 sessionManagerProvider) {
    this.daoProvider = daoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static AttendantActionSync_Factory create(
      a_2 daoProvider, a_2 apiServiceProvider, a_2 sessionManagerProvider) {
    return new AttendantActionSync_Factory(daoProvider, apiServiceProvider, sessionManagerProvider);
  }

  public static AttendantActionSync newInstance(
      PendingAttendantActionDao dao, ApiService apiService, SessionManager sessionManager) {
    return new AttendantActionSync(dao, apiService, sessionManager);
  }

  /**
   * Reads all three fields on every call, so each call builds a new AttendantActionSync. A field
   * holding another type fails at its cast.
   */
  @Override
  public AttendantActionSync get() {
    return newInstance(
        (PendingAttendantActionDao) daoProvider.get(),
        (ApiService) apiServiceProvider.get(),
        (SessionManager) sessionManagerProvider.get());
  }
}

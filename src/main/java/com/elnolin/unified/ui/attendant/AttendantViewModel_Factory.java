package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.PendingAttendantActionDao;
import com.elnolin.unified.data.SessionManager;
import com.elnolin.unified.worker.AttendantActionSync;

import pb.d_2;
import qb.a_2;

/**
 * Builds an AttendantViewModel from five providers. It keeps the providers, not the values they
 * return.
 */
public final class AttendantViewModel_Factory implements d_2<AttendantViewModel> {
  private final a_2<Context> appContextProvider;

  private final a_2<ApiService> apiProvider;

  private final a_2<SessionManager> sessionManagerProvider;

  private final a_2<PendingAttendantActionDao> pendingActionDaoProvider;

  private final a_2<AttendantActionSync> actionSyncProvider;

  public AttendantViewModel_Factory(a_2<Context> appContextProvider,
      a_2<ApiService> apiProvider, a_2<SessionManager> sessionManagerProvider,
      a_2<PendingAttendantActionDao> pendingActionDaoProvider,
      a_2<AttendantActionSync> actionSyncProvider) {
    this.appContextProvider = appContextProvider;
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.pendingActionDaoProvider = pendingActionDaoProvider;
    this.actionSyncProvider = actionSyncProvider;
  }

  @Override
  public AttendantViewModel get() {
    // Every call asks each provider again and builds a new view model. Arguments go in constructor
    // order: context, api, session, dao, sync.
    return newInstance(appContextProvider.get(), apiProvider.get(), sessionManagerProvider.get(), pendingActionDaoProvider.get(), actionSyncProvider.get());
  }

  public static AttendantViewModel_Factory create(a_2<Context> appContextProvider,
      a_2<ApiService> apiProvider, a_2<SessionManager> sessionManagerProvider,
      a_2<PendingAttendantActionDao> pendingActionDaoProvider,
      a_2<AttendantActionSync> actionSyncProvider) {
    return new AttendantViewModel_Factory(appContextProvider, apiProvider, sessionManagerProvider, pendingActionDaoProvider, actionSyncProvider);
  }

  /**
   * Needs no providers. get() goes through here, so both paths build the view model the same way.
   */
  public static AttendantViewModel newInstance(Context appContext, ApiService api,
      SessionManager sessionManager, PendingAttendantActionDao pendingActionDao,
      AttendantActionSync actionSync) {
    return new AttendantViewModel(appContext, api, sessionManager, pendingActionDao, actionSync);
  }
}

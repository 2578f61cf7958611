/*
 * Dagger factory that builds an AttendantViewModel from five providers: the application context,
 * API service, session manager, pending-action DAO and action sync. Each get call pulls a value
 * from every provider and constructs a new view model, so no view model is cached here. Whether
 * the dependencies themselves are shared depends on how their providers are scoped. The static
 * create and newInstance methods let callers build the factory or the view model without an
 * existing instance.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.PendingAttendantActionDao;
import com.elnolin.unified.data.SessionManager;
import com.elnolin.unified.worker.AttendantActionSync;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AttendantViewModel_Factory implements Factory<AttendantViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PendingAttendantActionDao> pendingActionDaoProvider;

  private final Provider<AttendantActionSync> actionSyncProvider;

  public AttendantViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ApiService> apiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<PendingAttendantActionDao> pendingActionDaoProvider,
      Provider<AttendantActionSync> actionSyncProvider) {
    this.appContextProvider = appContextProvider;
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.pendingActionDaoProvider = pendingActionDaoProvider;
    this.actionSyncProvider = actionSyncProvider;
  }

  @Override
  public AttendantViewModel get() {
    // Provider order must match newInstance's parameter order, and the five types all differ, so a
    // swap fails to compile.
    return newInstance(appContextProvider.get(), apiProvider.get(), sessionManagerProvider.get(), pendingActionDaoProvider.get(), actionSyncProvider.get());
  }

  public static AttendantViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ApiService> apiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<PendingAttendantActionDao> pendingActionDaoProvider,
      Provider<AttendantActionSync> actionSyncProvider) {
    return new AttendantViewModel_Factory(appContextProvider, apiProvider, sessionManagerProvider, pendingActionDaoProvider, actionSyncProvider);
  }

  public static AttendantViewModel newInstance(Context appContext, ApiService api,
      SessionManager sessionManager, PendingAttendantActionDao pendingActionDao,
      AttendantActionSync actionSync) {
    // Builds the view model directly from dependencies the caller already holds, with no providers
    // involved.
    return new AttendantViewModel(appContext, api, sessionManager, pendingActionDao, actionSync);
  }
}

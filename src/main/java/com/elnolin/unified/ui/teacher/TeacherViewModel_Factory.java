/*
 * Builds TeacherViewModel instances from three Provider fields filled in by the constructor or by
 * create(). get() reads each provider once per call and passes the values to newInstance(). Each
 * get() call therefore constructs a new TeacherViewModel. Whether the context, API and session
 * objects are shared between calls depends on what each provider returns.
 */
package com.elnolin.unified.ui.teacher;

import android.content.Context;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherViewModel_Factory implements Factory<TeacherViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public TeacherViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TeacherViewModel get() {
    // The arguments are taken in the order context, API, session manager. This must match the
    // constructor's parameter order.
    return newInstance(appContextProvider.get(), apiProvider.get(), sessionManagerProvider.get());
  }

  public static TeacherViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    return new TeacherViewModel_Factory(appContextProvider, apiProvider, sessionManagerProvider);
  }

  /**
   * Static, so callers that already hold the three dependencies can construct the view model
   * without any providers.
   */
  public static TeacherViewModel newInstance(Context appContext, ApiService api,
      SessionManager sessionManager) {
    return new TeacherViewModel(appContext, api, sessionManager);
  }
}

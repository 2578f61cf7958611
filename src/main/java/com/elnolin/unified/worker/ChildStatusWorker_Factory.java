/*
 * Builds ChildStatusWorker instances. The constructor stores providers for ApiService and
 * SessionManager. get() combines the context and WorkerParameters supplied at call time with one
 * value from each provider, then hands all four to newInstance.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.SessionManager;

import javax.inject.Provider;

public final class ChildStatusWorker_Factory {
  private final Provider apiServiceProvider;

  private final Provider sessionManagerProvider;

  public ChildStatusWorker_Factory(Provider apiServiceProvider,
      Provider sessionManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static ChildStatusWorker_Factory create(Provider apiServiceProvider,
      Provider sessionManagerProvider) {
    return new ChildStatusWorker_Factory(apiServiceProvider, sessionManagerProvider);
  }

  /**
   * Static, so a worker can be built from ready dependencies without providers. The argument order
   * matches the ChildStatusWorker constructor.
   */
  public static ChildStatusWorker newInstance(Context appContext, WorkerParameters workerParams,
      ApiService apiService, SessionManager sessionManager) {
    return new ChildStatusWorker(appContext, workerParams, apiService, sessionManager);
  }

  public ChildStatusWorker get(Context appContext, WorkerParameters workerParams) {
    // Both providers are queried on every call and their raw results cast. A provider bound to the
    // wrong type fails here with ClassCastException.
    return newInstance(appContext, workerParams, (ApiService) apiServiceProvider.get(),
        (SessionManager) sessionManagerProvider.get());
  }
}

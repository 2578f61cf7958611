/*
 * Builds SyncWorker instances. The constructor stores providers for LocationDao, ApiService and
 * SessionManager. get() combines the context and WorkerParameters supplied at call time with one
 * value from each provider, then passes all five to newInstance.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.elnolin.unified.data.ApiService;
import com.elnolin.unified.data.LocationDao;
import com.elnolin.unified.data.SessionManager;

import javax.inject.Provider;

public final class SyncWorker_Factory {
  private final Provider apiServiceProvider;

  private final Provider sessionManagerProvider;

  private final Provider locationDaoProvider;

  /**
   * The parameter order is location DAO, API service, session manager, which differs from the
   * order the fields are declared in. Callers of this constructor and of create must follow the
   * parameter order.
   */
  public SyncWorker_Factory(Provider locationDaoProvider,
      Provider apiServiceProvider,
      Provider sessionManagerProvider) {
    this.locationDaoProvider = locationDaoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static SyncWorker_Factory create(Provider locationDaoProvider,
      Provider apiServiceProvider, Provider sessionManagerProvider) {
    return new SyncWorker_Factory(locationDaoProvider, apiServiceProvider, sessionManagerProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      LocationDao locationDao, ApiService apiService, SessionManager sessionManager) {
    return new SyncWorker(appContext, workerParams, locationDao, apiService, sessionManager);
  }

  public SyncWorker get(Context appContext, WorkerParameters workerParams) {
    // Each provider is asked for a value on every call and the raw result is cast. A provider
    // bound to a mismatched type throws ClassCastException here.
    return newInstance(appContext, workerParams, (LocationDao) locationDaoProvider.get(),
        (ApiService) apiServiceProvider.get(), (SessionManager) sessionManagerProvider.get());
  }
}

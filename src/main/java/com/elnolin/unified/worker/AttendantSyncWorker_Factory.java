/*
 * Joins the context and WorkerParameters supplied at call time with an AttendantActionSync taken
 * from the stored provider, and constructs an AttendantSyncWorker from all three.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class AttendantSyncWorker_Factory {
  private final Provider syncProvider;

  public AttendantSyncWorker_Factory(Provider syncProvider) {
    this.syncProvider = syncProvider;
  }

  public static AttendantSyncWorker_Factory create(Provider syncProvider) {
    return new AttendantSyncWorker_Factory(syncProvider);
  }

  public static AttendantSyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      AttendantActionSync sync) {
    return new AttendantSyncWorker(appContext, workerParams, sync);
  }

  public AttendantSyncWorker get(Context appContext, WorkerParameters workerParams) {
    // The provider is queried on every call, so each worker gets whatever instance the provider
    // returns at that moment. A value of another type fails the cast.
    return newInstance(appContext, workerParams, (AttendantActionSync) syncProvider.get());
  }
}

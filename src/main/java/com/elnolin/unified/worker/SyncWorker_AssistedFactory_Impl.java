package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import pb.b_2;
import pb.d_2;

import qb.a_2;

public final class SyncWorker_AssistedFactory_Impl implements SyncWorker_AssistedFactory {
  private final SyncWorker_Factory delegateFactory;

  public SyncWorker_AssistedFactory_Impl(SyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Builds a new worker for each context and parameter pair passed in.
   */
  @Override
  public SyncWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  /**
   * Both helpers wrap a new Impl in b_2. Only the declared return type differs.
   */
  public static a_2 create(SyncWorker_Factory delegateFactory) {
    return new b_2(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static d_2 createFactoryProvider(SyncWorker_Factory delegateFactory) {
    return new b_2(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}

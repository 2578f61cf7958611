package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import pb.b_2;
import pb.d_2;

import qb.a_2;

public final class AttendantSyncWorker_AssistedFactory_Impl implements
    AttendantSyncWorker_AssistedFactory {

  private final AttendantSyncWorker_Factory delegateFactory;

  public AttendantSyncWorker_AssistedFactory_Impl(AttendantSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Builds a new worker for each context and parameter pair passed in.
   */
  @Override
  public AttendantSyncWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  /**
   * Both static helpers wrap a new Impl in b_2. They differ only in the declared return type.
   */
  public static a_2 create(AttendantSyncWorker_Factory delegateFactory) {
    return new b_2(new AttendantSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static d_2 createFactoryProvider(AttendantSyncWorker_Factory delegateFactory) {
    return new b_2(new AttendantSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}

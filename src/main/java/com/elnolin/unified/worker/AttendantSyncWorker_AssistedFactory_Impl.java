/*
 * Adapts AttendantSyncWorker_Factory to the assisted-factory interface. create(Context,
 * WorkerParameters) forwards both arguments to the delegate. The delegate adds the
 * AttendantActionSync from its provider and builds the worker. The static helpers let the
 * injection graph hold this adapter as a provider.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendantSyncWorker_AssistedFactory_Impl implements
    AttendantSyncWorker_AssistedFactory {

  private final AttendantSyncWorker_Factory delegateFactory;

  public AttendantSyncWorker_AssistedFactory_Impl(AttendantSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AttendantSyncWorker create(Context appContext, WorkerParameters params) {
    // Holds no state of its own. Each call yields a newly constructed worker from the delegate.
    return delegateFactory.get(appContext, params);
  }

  /**
   * Both static helpers wrap a new Impl in InstanceFactory. They differ only in the declared return type.
   */
  public static Provider create(AttendantSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AttendantSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static Factory createFactoryProvider(AttendantSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AttendantSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}

/*
 * Adapts SyncWorker_Factory to the assisted-factory interface. create(Context, WorkerParameters)
 * forwards both arguments to the delegate. The delegate adds a LocationDao, an ApiService and a
 * SessionManager from its providers and builds the worker. The static helpers expose this adapter
 * as a provider.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncWorker_AssistedFactory_Impl implements SyncWorker_AssistedFactory {
  private final SyncWorker_Factory delegateFactory;

  public SyncWorker_AssistedFactory_Impl(SyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncWorker create(Context appContext, WorkerParameters params) {
    // Holds no state of its own. Each call returns a newly constructed SyncWorker.
    return delegateFactory.get(appContext, params);
  }

  /**
   * Both helpers wrap a new Impl in InstanceFactory. Only the declared return type differs.
   */
  public static Provider create(SyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static Factory createFactoryProvider(SyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}

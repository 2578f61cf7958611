/*
 * Adapts ChildStatusWorker_Factory to the assisted-factory interface. create(Context,
 * WorkerParameters) passes both arguments to the delegate. The delegate adds an ApiService and a
 * SessionManager from its providers and builds the worker. The static helpers let the injection
 * graph hold this adapter as a provider.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildStatusWorker_AssistedFactory_Impl implements
    ChildStatusWorker_AssistedFactory {

  private final ChildStatusWorker_Factory delegateFactory;

  public ChildStatusWorker_AssistedFactory_Impl(ChildStatusWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChildStatusWorker create(Context appContext, WorkerParameters params) {
    // Holds no state of its own. Each call yields a newly constructed worker from the delegate.
    return delegateFactory.get(appContext, params);
  }

  /**
   * Both static helpers wrap a new Impl in InstanceFactory. They differ only in the declared return type.
   */
  public static Provider create(ChildStatusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ChildStatusWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static Factory createFactoryProvider(ChildStatusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ChildStatusWorker_AssistedFactory_Impl(delegateFactory));
  }
}

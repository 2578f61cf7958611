/*
 * Dagger factory that gets an AppDatabase from NetworkModule using the Context from
 * contextProvider. The factory keeps no instance, so each get() calls the module again.
 */
package com.elnolin.unified.di;

import android.content.Context;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideAppDatabaseFactory implements Factory {
  private final Provider contextProvider;

  public NetworkModule_ProvideAppDatabaseFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase((Context) contextProvider.get());
  }

  public static NetworkModule_ProvideAppDatabaseFactory create(
      Provider contextProvider) {
    return new NetworkModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    AppDatabase database = NetworkModule.INSTANCE.provideAppDatabase(context);
    // A null database from the module fails here, at provision time, not later in the DAO
    // factories that use it.
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}

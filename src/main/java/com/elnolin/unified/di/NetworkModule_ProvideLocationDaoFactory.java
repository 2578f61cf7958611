/*
 * Dagger factory that gets a LocationDao from NetworkModule, using the AppDatabase that dbProvider
 * returns on each get(). Nothing is cached here.
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.LocationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideLocationDaoFactory implements Factory {
  private final Provider dbProvider;

  public NetworkModule_ProvideLocationDaoFactory(Provider dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocationDao get() {
    return provideLocationDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvideLocationDaoFactory create(Provider dbProvider) {
    return new NetworkModule_ProvideLocationDaoFactory(dbProvider);
  }

  public static LocationDao provideLocationDao(AppDatabase db) {
    LocationDao dao = NetworkModule.INSTANCE.provideLocationDao(db);
    // A null DAO from the module makes this throw instead of being injected.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}

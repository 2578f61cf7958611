/*
 * Dagger factory that gets the AttendantGpsPointDao from an AppDatabase supplied by dbProvider.
 * The database is fetched from the provider on every get(), and the DAO then comes from
 * NetworkModule.
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.AttendantGpsPointDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideAttendantGpsPointDaoFactory implements Factory {
  private final Provider dbProvider;

  public NetworkModule_ProvideAttendantGpsPointDaoFactory(Provider dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttendantGpsPointDao get() {
    return provideAttendantGpsPointDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvideAttendantGpsPointDaoFactory create(
      Provider dbProvider) {
    return new NetworkModule_ProvideAttendantGpsPointDaoFactory(dbProvider);
  }

  public static AttendantGpsPointDao provideAttendantGpsPointDao(AppDatabase db) {
    AttendantGpsPointDao dao = NetworkModule.INSTANCE.provideAttendantGpsPointDao(db);
    // Throws right away if the module returned null, so consumers never receive a null DAO.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}

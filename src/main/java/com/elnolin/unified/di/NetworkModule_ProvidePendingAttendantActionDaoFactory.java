/*
 * Dagger factory that gets a PendingAttendantActionDao from NetworkModule, using the AppDatabase
 * taken from dbProvider on each get(). The DAO's methods then run against that database's
 * pending_attendant_actions table.
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.PendingAttendantActionDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvidePendingAttendantActionDaoFactory implements Factory {
  private final Provider dbProvider;

  public NetworkModule_ProvidePendingAttendantActionDaoFactory(
      Provider dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingAttendantActionDao get() {
    return providePendingAttendantActionDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvidePendingAttendantActionDaoFactory create(
      Provider dbProvider) {
    return new NetworkModule_ProvidePendingAttendantActionDaoFactory(dbProvider);
  }

  public static PendingAttendantActionDao providePendingAttendantActionDao(AppDatabase db) {
    PendingAttendantActionDao dao = NetworkModule.INSTANCE.providePendingAttendantActionDao(db);
    // Throws if the module returned null, because consumers are injected with a non-null DAO.
    Preconditions.checkNotNullFromProvides(dao);
    return dao;
  }
}

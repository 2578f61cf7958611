package com.elnolin.unified.di;

import c8.mg;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.PendingAttendantActionDao;

import pb.d_2;

import qb.a_2;

public final class NetworkModule_ProvidePendingAttendantActionDaoFactory implements d_2 {
  private final a_2 dbProvider;

  public NetworkModule_ProvidePendingAttendantActionDaoFactory(
      a_2 dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PendingAttendantActionDao get() {
    return providePendingAttendantActionDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvidePendingAttendantActionDaoFactory create(
      a_2 dbProvider) {
    return new NetworkModule_ProvidePendingAttendantActionDaoFactory(dbProvider);
  }

  /**
   * Each call goes through NetworkModule with the given database. This factory builds no DAO
   * itself and holds nothing besides dbProvider.
   */
  public static PendingAttendantActionDao providePendingAttendantActionDao(AppDatabase db) {
    PendingAttendantActionDao dao = NetworkModule.INSTANCE.providePendingAttendantActionDao(db);
    mg.b(dao);
    return dao;
  }
}

package com.elnolin.unified.di;

import c8.mg;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.AttendantGpsPointDao;

import pb.d_2;

import qb.a_2;

public final class NetworkModule_ProvideAttendantGpsPointDaoFactory implements d_2 {
  private final a_2 dbProvider;

  public NetworkModule_ProvideAttendantGpsPointDaoFactory(a_2 dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AttendantGpsPointDao get() {
    return provideAttendantGpsPointDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvideAttendantGpsPointDaoFactory create(
      a_2 dbProvider) {
    return new NetworkModule_ProvideAttendantGpsPointDaoFactory(dbProvider);
  }

  /**
   * The DAO comes from the database passed in. In get(), a provider value that is not an
   * AppDatabase fails the cast.
   */
  public static AttendantGpsPointDao provideAttendantGpsPointDao(AppDatabase db) {
    AttendantGpsPointDao dao = NetworkModule.INSTANCE.provideAttendantGpsPointDao(db);
    mg.b(dao);
    return dao;
  }
}

package com.elnolin.unified.di;

import c8.mg;

import com.elnolin.unified.data.AppDatabase;
import com.elnolin.unified.data.LocationDao;

import pb.d_2;

import qb.a_2;

/**
 * Holds only the database provider. get() casts its value to AppDatabase and asks NetworkModule
 * for the LocationDao.
 */
public final class NetworkModule_ProvideLocationDaoFactory implements d_2 {
  private final a_2 dbProvider;

  public NetworkModule_ProvideLocationDaoFactory(a_2 dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocationDao get() {
    return provideLocationDao((AppDatabase) dbProvider.get());
  }

  public static NetworkModule_ProvideLocationDaoFactory create(a_2 dbProvider) {
    return new NetworkModule_ProvideLocationDaoFactory(dbProvider);
  }

  public static LocationDao provideLocationDao(AppDatabase db) {
    LocationDao dao = NetworkModule.INSTANCE.provideLocationDao(db);
    mg.b(dao);
    return dao;
  }
}

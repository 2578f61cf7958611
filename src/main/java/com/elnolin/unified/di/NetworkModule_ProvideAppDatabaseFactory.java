package com.elnolin.unified.di;

import android.content.Context;

import c8.mg;

import com.elnolin.unified.data.AppDatabase;

import pb.d_2;

import qb.a_2;

/**
 * Each get() calls NetworkModule.provideAppDatabase again with the provider's Context. This
 * factory holds no database instance itself.
 */
public final class NetworkModule_ProvideAppDatabaseFactory implements d_2 {
  private final a_2 contextProvider;

  public NetworkModule_ProvideAppDatabaseFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase((Context) contextProvider.get());
  }

  public static NetworkModule_ProvideAppDatabaseFactory create(
      a_2 contextProvider) {
    return new NetworkModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    AppDatabase database = NetworkModule.INSTANCE.provideAppDatabase(context);
    mg.b(database);
    return database;
  }
}

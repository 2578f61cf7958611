package com.elnolin.unified.di;

import c8.mg;

import pb.d_2;

import zc.w;

public final class NetworkModule_ProvideOkHttpClientFactory implements d_2 {
  @Override
  public w get() {
    return provideOkHttpClient();
  }

  public static NetworkModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static w provideOkHttpClient() {
    w client = NetworkModule.INSTANCE.provideOkHttpClient();
    mg.b(client);
    return client;
  }

  /**
   * The JVM creates INSTANCE on first use of this holder, so create() always returns the same
   * factory.
   */
  public static final class InstanceHolder {
    private static final NetworkModule_ProvideOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOkHttpClientFactory();

    private InstanceHolder() {}
  }
}

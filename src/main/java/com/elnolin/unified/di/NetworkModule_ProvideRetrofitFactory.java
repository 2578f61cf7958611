package com.elnolin.unified.di;

import c8.mg;

import od.r0_2;

import pb.d_2;

import qb.a_2;

import zc.w;

public final class NetworkModule_ProvideRetrofitFactory implements d_2 {
  private final a_2 clientProvider;

  public NetworkModule_ProvideRetrofitFactory(a_2 clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public r0_2 get() {
    return provideRetrofit((w) clientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(a_2 clientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(clientProvider);
  }

  /**
   * In get(), the w argument comes from clientProvider. NetworkModule receives it on every call,
   * and nothing is cached here.
   */
  public static r0_2 provideRetrofit(w client) {
    r0_2 retrofit = NetworkModule.INSTANCE.provideRetrofit(client);
    mg.b(retrofit);
    return retrofit;
  }
}

package com.elnolin.unified.di;

import c8.mg;

import com.elnolin.unified.data.ApiService;

import od.r0_2;

import pb.d_2;

import qb.a_2;

/**
 * Each get() pulls the r0_2 from retrofitProvider and builds the service through NetworkModule.
 * This factory keeps nothing between calls.
 */
public final class NetworkModule_ProvideApiServiceFactory implements d_2 {
  private final a_2 retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(a_2 retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService((r0_2) retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiServiceFactory create(a_2 retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(r0_2 retrofit) {
    ApiService service = NetworkModule.INSTANCE.provideApiService(retrofit);
    mg.b(service);
    return service;
  }
}

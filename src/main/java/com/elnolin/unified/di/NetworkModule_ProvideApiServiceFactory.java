/*
 * Dagger factory that turns a Retrofit from retrofitProvider into an ApiService through
 * NetworkModule. Any reuse of one service across calls depends on whatever supplies this factory.
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import com.elnolin.unified.data.ApiService;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() pulls the Retrofit from retrofitProvider and builds the service through NetworkModule.
 * This factory keeps nothing between calls.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory {
  private final Provider retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService((Retrofit) retrofitProvider.get());
  }

  /**
   * Wraps the given provider; the provider is read only when get() runs, not here.
   */
  public static NetworkModule_ProvideApiServiceFactory create(Provider retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    ApiService service = NetworkModule.INSTANCE.provideApiService(retrofit);
    // Throws if NetworkModule returned null, because the provides method is not allowed to return
    // null.
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}

/*
 * Dagger factory that builds a Retrofit through NetworkModule from the OkHttpClient that
 * clientProvider supplies. The client is taken from the provider on each get().
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideRetrofitFactory implements Factory {
  private final Provider clientProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit((OkHttpClient) clientProvider.get());
  }

  /**
   * Only stores the provider; the client is not requested until get().
   */
  public static NetworkModule_ProvideRetrofitFactory create(Provider clientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(clientProvider);
  }

  /**
   * In get(), the OkHttpClient argument comes from clientProvider. NetworkModule receives it on every call,
   * and nothing is cached here.
   */
  public static Retrofit provideRetrofit(OkHttpClient client) {
    Retrofit retrofit = NetworkModule.INSTANCE.provideRetrofit(client);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}

/*
 * Dagger factory for the OkHttpClient, which needs no inputs. Because it holds no state, one
 * shared factory instance is created when create() first touches InstanceHolder.
 */
package com.elnolin.unified.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory {
  @Override
  public OkHttpClient get() {
    // Calls NetworkModule on every get(); a single shared factory does not by itself make the
    // client shared.
    return provideOkHttpClient();
  }

  public static NetworkModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    OkHttpClient client = NetworkModule.INSTANCE.provideOkHttpClient();
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this instance the first time InstanceHolder is initialized.
     */
    private static final NetworkModule_ProvideOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOkHttpClientFactory();

    private InstanceHolder() {}
  }
}

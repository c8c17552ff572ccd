/*
 * Builds the base Retrofit instance for dependency injection by combining an OkHttpClient with an
 * EnvironmentHandler through the module's companion method. get() resolves both providers at call
 * time and caches nothing. Whether one Retrofit is reused therefore depends on how the injection
 * graph scopes this binding.
 */
package com.fenvevo.base.network.di;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public Retrofit get() {
    return provideBaseRetrofit(okHttpClientProvider.get(), environmentHandlerProvider.get());
  }

  public static HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new HiltBaseRetrofitModule_Companion_ProvideBaseRetrofitFactory(okHttpClientProvider, environmentHandlerProvider);
  }

  public static Retrofit provideBaseRetrofit(OkHttpClient okHttpClient,
      EnvironmentHandler environmentHandler) {
    // A null Retrofit from the module raises an exception here instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(HiltBaseRetrofitModule.Companion.provideBaseRetrofit(okHttpClient, environmentHandler));
  }
}

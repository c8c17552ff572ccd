/*
 * Builds an ImageLoader for Dagger from an Android Context and an OkHttpClient. get pulls both
 * values from their injected providers and passes them to provideImageLoader on the Companion of
 * DaggerSDKSingletonModule, which rejects a null result.
 */
package com.fenvevo.reader.sdk.di.dagger.modules;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader get() {
    // The Context is fetched before the OkHttpClient. Both are fetched again on every get call, so
    // repeat calls build a new loader unless a caller caches it.
    return provideImageLoader(contextProvider.get(), okHttpClientProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Each factory keeps its own pair of providers, so each call creates a new factory.
    return new DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory(contextProvider, okHttpClientProvider);
  }

  /**
   * Callers that already hold a Context and an OkHttpClient can use this static method without a
   * factory, and it applies the same null check.
   */
  public static ImageLoader provideImageLoader(Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(DaggerSDKSingletonModule.Companion.provideImageLoader(context, okHttpClient));
  }
}

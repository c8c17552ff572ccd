/*
 * Supplies a HaleAPIService for dependency injection: each get() call pulls an OkHttpClient and a
 * JSON converter from the two providers and hands them to
 * HaleTaximeterAPIModule.INSTANCE.provideHALEApi. The constructor is private, so instances come
 * only from create(). The static provideHALEApi can be called directly by code that already holds
 * both dependencies.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class HaleTaximeterAPIModule_ProvideHALEApiFactory implements Factory<HaleAPIService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> jsonConverterProvider;

  private HaleTaximeterAPIModule_ProvideHALEApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public HaleAPIService get() {
    // Both providers are asked again on every call, so whether the service is shared or rebuilt
    // depends on how those providers are scoped.
    return provideHALEApi(okHttpClientProvider.get(), jsonConverterProvider.get());
  }

  public static HaleTaximeterAPIModule_ProvideHALEApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    return new HaleTaximeterAPIModule_ProvideHALEApiFactory(okHttpClientProvider, jsonConverterProvider);
  }

  public static HaleAPIService provideHALEApi(OkHttpClient okHttpClient,
      Converter.Factory jsonConverter) {
    // checkNotNullFromProvides turns a null result from the module into an exception, so consumers
    // do not receive a null service.
    return Preconditions.checkNotNullFromProvides(HaleTaximeterAPIModule.INSTANCE.provideHALEApi(okHttpClient, jsonConverter));
  }
}

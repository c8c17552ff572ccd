/*
 * Supplies EpayEuronetAPI to Dagger by calling EpayModule.provideEuronetApi with an OkHttpClient
 * and a JSON Converter.Factory, both taken from providers. create stores the module and the two
 * providers. Each get call fetches both dependencies and builds the client through the static
 * provideEuronetApi, which rejects a null result.
 */
package pt.dorririx.zsposmobile.integrations.epay.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class EpayModule_ProvideEuronetApiFactory implements Factory<EpayEuronetAPI> {
  private final EpayModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> jsonConverterProvider;

  private EpayModule_ProvideEuronetApiFactory(EpayModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public EpayEuronetAPI get() {
    return provideEuronetApi(module, okHttpClientProvider.get(), jsonConverterProvider.get());
  }

  public static EpayModule_ProvideEuronetApiFactory create(EpayModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    return new EpayModule_ProvideEuronetApiFactory(module, okHttpClientProvider, jsonConverterProvider);
  }

  public static EpayEuronetAPI provideEuronetApi(EpayModule instance,
      OkHttpClient okHttpClient, Converter.Factory jsonConverter) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null API client therefore fails here, at injection, rather than later when it is first used.
    return Preconditions.checkNotNullFromProvides(instance.provideEuronetApi(okHttpClient, jsonConverter));
  }
}

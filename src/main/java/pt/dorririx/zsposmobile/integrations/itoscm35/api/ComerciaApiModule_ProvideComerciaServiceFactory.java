/*
 * Produces the ComerciaAPIService for Dagger. It takes an OkHttpClient and a JSON converter
 * factory from their providers and passes both to ComerciaApiModule.provideComerciaService. The
 * factory keeps only those two providers and has no other state.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ComerciaApiModule_ProvideComerciaServiceFactory implements Factory<ComerciaAPIService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> jsonConverterProvider;

  private ComerciaApiModule_ProvideComerciaServiceFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public ComerciaAPIService get() {
    // Both providers are called on every get(), and nothing here caches the service. Any reuse of
    // a single instance has to come from how this factory is wired.
    return provideComerciaService(okHttpClientProvider.get(), jsonConverterProvider.get());
  }

  public static ComerciaApiModule_ProvideComerciaServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    return new ComerciaApiModule_ProvideComerciaServiceFactory(okHttpClientProvider, jsonConverterProvider);
  }

  public static ComerciaAPIService provideComerciaService(OkHttpClient okHttpClient,
      Converter.Factory jsonConverter) {
    // checkNotNullFromProvides throws if the module method returns null, so a null service is
    // never passed on.
    return Preconditions.checkNotNullFromProvides(ComerciaApiModule.INSTANCE.provideComerciaService(okHttpClient, jsonConverter));
  }
}

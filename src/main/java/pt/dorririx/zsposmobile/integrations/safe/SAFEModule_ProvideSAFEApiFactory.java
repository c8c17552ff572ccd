/*
 * Supplies SAFEService by pulling an OkHttpClient and a converter factory from their providers and
 * passing them to SAFEModule.INSTANCE.provideSAFEApi. get resolves both providers on every call.
 * The static provideSAFEApi lets callers that already hold both values skip the providers.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SAFEModule_ProvideSAFEApiFactory implements Factory<SAFEService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> jsonConverterProvider;

  private SAFEModule_ProvideSAFEApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonConverterProvider = jsonConverterProvider;
  }

  @Override
  public SAFEService get() {
    return provideSAFEApi(okHttpClientProvider.get(), jsonConverterProvider.get());
  }

  public static SAFEModule_ProvideSAFEApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> jsonConverterProvider) {
    return new SAFEModule_ProvideSAFEApiFactory(okHttpClientProvider, jsonConverterProvider);
  }

  public static SAFEService provideSAFEApi(OkHttpClient okHttpClient,
      Converter.Factory jsonConverter) {
    // checkNotNullFromProvides throws if the module method returns null, so no null service is
    // handed out.
    return Preconditions.checkNotNullFromProvides(SAFEModule.INSTANCE.provideSAFEApi(okHttpClient, jsonConverter));
  }
}

/*
 * Dagger factory for the Freebee Retrofit instance: get() takes an OkHttpClient and a
 * Converter.Factory from their providers and delegates to FreebeeModule.INSTANCE.provideRetrofit.
 * OkHttpClient is the type FreebeeModule_ProvideOKHTTPClientFactory produces, and Retrofit is the
 * type FreebeeModule_ProvideFreebeeServiceFactory takes.
 */
package pt.dorririx.zsposmobile.api.freebee;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class FreebeeModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Typed only as Converter.Factory, so the converter actually used depends on the binding behind
   * this provider.
   */
  private final Provider<Converter.Factory> gsonConverterProvider;

  private FreebeeModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> gsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get(), gsonConverterProvider.get());
  }

  public static FreebeeModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> gsonConverterProvider) {
    return new FreebeeModule_ProvideRetrofitFactory(okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Converter.Factory gsonConverter) {
    // A null Retrofit from the module is rejected here by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FreebeeModule.INSTANCE.provideRetrofit(okHttpClient, gsonConverter));
  }
}

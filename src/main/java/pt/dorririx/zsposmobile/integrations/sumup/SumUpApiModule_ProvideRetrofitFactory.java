/*
 * Supplies a Retrofit instance by taking an OkHttpClient and a converter factory from their
 * providers and handing both to the module's provideRetrofit. Each get() asks both providers and
 * calls the module again; this class caches nothing. The static create lets a component build the
 * factory, and the static provideRetrofit lets it call the binding directly. The module's result
 * is checked, and null causes an exception instead of being returned.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
})
public final class SumUpApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> gsonConverterProvider;

  private SumUpApiModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> gsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked at call time, not when the factory is created.
    return provideRetrofit(okHttpClientProvider.get(), gsonConverterProvider.get());
  }

  public static SumUpApiModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> gsonConverterProvider) {
    return new SumUpApiModule_ProvideRetrofitFactory(okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient,
      Converter.Factory gsonConverter) {
    return Preconditions.checkNotNullFromProvides(SumUpApiModule.INSTANCE.provideRetrofit(okHttpClient, gsonConverter));
  }
}

package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Dagger factory that passes the Dojo OkHttpClient and the JSON converter to DojoModule to build
 * the Dojo Retrofit on every get().
 */
public final class DojoModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> gsonConverterProvider;

  private DojoModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> gsonConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get(), gsonConverterProvider.get());
  }

  public static DojoModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> gsonConverterProvider) {
    return new DojoModule_ProvideRetrofitFactory(okHttpClientProvider, gsonConverterProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient,
      Converter.Factory gsonConverter) {
    // A null Retrofit from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DojoModule.INSTANCE.provideRetrofit(okHttpClient, gsonConverter));
  }
}

/*
 * Supplies an OkHttpClient for dependency injection: get() resolves a network-status interceptor
 * and an HTTP logging interceptor from their providers and passes both to
 * HaleTaximeterAPIModule.INSTANCE.provideOKHTTPClient. Instances are built only through create(),
 * since the constructor is private. The static provideOKHTTPClient lets a caller that already has
 * both interceptors skip the providers.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class HaleTaximeterAPIModule_ProvideOKHTTPClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private HaleTaximeterAPIModule_ProvideOKHTTPClientFactory(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.networkStatusInterceptorProvider = networkStatusInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried on every get(), so whether the interceptors and the client are
    // shared or new depends on the scoping of those providers, not on this factory.
    return provideOKHTTPClient(networkStatusInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static HaleTaximeterAPIModule_ProvideOKHTTPClientFactory create(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new HaleTaximeterAPIModule_ProvideOKHTTPClientFactory(networkStatusInterceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOKHTTPClient(NetworkStatusInterceptor networkStatusInterceptor,
      HttpLoggingInterceptor httpLoggingInterceptor) {
    // A null client from the module is rejected here with an exception instead of being passed on
    // to consumers.
    return Preconditions.checkNotNullFromProvides(HaleTaximeterAPIModule.INSTANCE.provideOKHTTPClient(networkStatusInterceptor, httpLoggingInterceptor));
  }
}

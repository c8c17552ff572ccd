/*
 * Dagger factory for the OkHttpClient of the Freebee module. Each get() resolves a
 * NetworkStatusInterceptor and an HttpLoggingInterceptor from their providers and hands both to
 * FreebeeModule.INSTANCE.provideOKHTTPClient. That method builds the client and decides how the
 * two interceptors are attached.
 */
package pt.dorririx.zsposmobile.api.freebee;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class FreebeeModule_ProvideOKHTTPClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private FreebeeModule_ProvideOKHTTPClientFactory(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.networkStatusInterceptorProvider = networkStatusInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The network-status interceptor is fetched before the logging one, which matches the
    // parameter order of provideOKHTTPClient.
    return provideOKHTTPClient(networkStatusInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static FreebeeModule_ProvideOKHTTPClientFactory create(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new FreebeeModule_ProvideOKHTTPClientFactory(networkStatusInterceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOKHTTPClient(
      NetworkStatusInterceptor networkStatusInterceptor,
      HttpLoggingInterceptor httpLoggingInterceptor) {
    // If the module returns a null client, checkNotNullFromProvides throws at injection time
    // instead of handing out null.
    return Preconditions.checkNotNullFromProvides(FreebeeModule.INSTANCE.provideOKHTTPClient(networkStatusInterceptor, httpLoggingInterceptor));
  }
}

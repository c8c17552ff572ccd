/*
 * Builds an OkHttpClient from a logging interceptor and a header interceptor. It gets both from
 * providers and passes them to ComerciaApiModule.provideOKHTTPClient. The factory keeps no state
 * except the two providers, so each get() asks the module for a new client.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor;

public final class ComerciaApiModule_ProvideOKHTTPClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private ComerciaApiModule_ProvideOKHTTPClientFactory(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call fetches both interceptors from their providers, logging first and then header,
    // before the module builds the client.
    return provideOKHTTPClient(httpLoggingInterceptorProvider.get(), headerInterceptorProvider.get());
  }

  public static ComerciaApiModule_ProvideOKHTTPClientFactory create(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new ComerciaApiModule_ProvideOKHTTPClientFactory(httpLoggingInterceptorProvider, headerInterceptorProvider);
  }

  public static OkHttpClient provideOKHTTPClient(HttpLoggingInterceptor httpLoggingInterceptor,
      HeaderInterceptor headerInterceptor) {
    // If the module returns a null client, checkNotNullFromProvides throws, so callers never get
    // null.
    return Preconditions.checkNotNullFromProvides(ComerciaApiModule.INSTANCE.provideOKHTTPClient(httpLoggingInterceptor, headerInterceptor));
  }
}

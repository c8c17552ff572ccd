/*
 * Supplies the OkHttpClient for Paytef calls: get() pulls a logging interceptor and a
 * host-selection interceptor from their providers and hands both to
 * PaytefApiModule.INSTANCE.provideOKHTTPClient. The host-selection interceptor is the type
 * PaytefApiModule_ProvideHostSelectionInterceptorFactory produces, and the OkHttpClient is the
 * type PaytefApiModule_ProvidePaytefServiceFactory consumes, so this factory sits between the two.
 */
package pt.dorririx.zsposmobile.integrations.paytef.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class PaytefApiModule_ProvideOKHTTPClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<PaytefApiModule.HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private PaytefApiModule_ProvideOKHTTPClientFactory(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<PaytefApiModule.HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the logging interceptor provider is asked
    // first and the host-selection provider second, each on every call.
    return provideOKHTTPClient(httpLoggingInterceptorProvider.get(), hostSelectionInterceptorProvider.get());
  }

  public static PaytefApiModule_ProvideOKHTTPClientFactory create(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<PaytefApiModule.HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    return new PaytefApiModule_ProvideOKHTTPClientFactory(httpLoggingInterceptorProvider, hostSelectionInterceptorProvider);
  }

  public static OkHttpClient provideOKHTTPClient(HttpLoggingInterceptor httpLoggingInterceptor,
      PaytefApiModule.HostSelectionInterceptor hostSelectionInterceptor) {
    // A null from the module method fails here with an exception instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(PaytefApiModule.INSTANCE.provideOKHTTPClient(httpLoggingInterceptor, hostSelectionInterceptor));
  }
}

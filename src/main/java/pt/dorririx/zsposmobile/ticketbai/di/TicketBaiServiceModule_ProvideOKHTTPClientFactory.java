/*
 * Builds the OkHttpClient for TicketBAI calls by passing three interceptors to the module's
 * provideOKHTTPClient: network status, HTTP logging and the TicketBAI header interceptor. create
 * stores the three providers, and get resolves each one on every call before handing them on.
 * Whether a single client is shared therefore depends on the scope the component places around
 * this factory, not on this class.
 */
package pt.dorririx.zsposmobile.ticketbai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class TicketBaiServiceModule_ProvideOKHTTPClientFactory implements Factory<OkHttpClient> {
  private final Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<TicketBaiServiceModule.TicketBaiHeaderInterceptor> headerInterceptorProvider;

  private TicketBaiServiceModule_ProvideOKHTTPClientFactory(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<TicketBaiServiceModule.TicketBaiHeaderInterceptor> headerInterceptorProvider) {
    this.networkStatusInterceptorProvider = networkStatusInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in the same order as the module method's parameters; the order in
    // which the interceptors are added to the client is decided inside provideOKHTTPClient, not
    // here.
    return provideOKHTTPClient(networkStatusInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), headerInterceptorProvider.get());
  }

  public static TicketBaiServiceModule_ProvideOKHTTPClientFactory create(
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<TicketBaiServiceModule.TicketBaiHeaderInterceptor> headerInterceptorProvider) {
    return new TicketBaiServiceModule_ProvideOKHTTPClientFactory(networkStatusInterceptorProvider, httpLoggingInterceptorProvider, headerInterceptorProvider);
  }

  public static OkHttpClient provideOKHTTPClient(
      NetworkStatusInterceptor networkStatusInterceptor,
      HttpLoggingInterceptor httpLoggingInterceptor,
      TicketBaiServiceModule.TicketBaiHeaderInterceptor headerInterceptor) {
    // A null client from the module makes checkNotNullFromProvides throw rather than inject null.
    return Preconditions.checkNotNullFromProvides(TicketBaiServiceModule.INSTANCE.provideOKHTTPClient(networkStatusInterceptor, httpLoggingInterceptor, headerInterceptor));
  }
}

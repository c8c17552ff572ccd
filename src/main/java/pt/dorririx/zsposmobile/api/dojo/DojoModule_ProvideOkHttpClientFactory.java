/*
 * A Dagger factory that builds an OkHttpClient from three interceptors: the Dojo one, the network
 * status one and an HTTP logging one. It hands them to DojoModule's provider method. How the
 * client orders and applies them is decided inside that method, not in this factory.
 */
package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class DojoModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * These are held as providers so no interceptor is created until get is called.
   */
  private final Provider<DojoInterceptor> dojoInterceptorProvider;

  private final Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private DojoModule_ProvideOkHttpClientFactory(Provider<DojoInterceptor> dojoInterceptorProvider,
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.dojoInterceptorProvider = dojoInterceptorProvider;
    this.networkStatusInterceptorProvider = networkStatusInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each get resolves the three providers in the order shown (Dojo, network status, logging) and
    // calls the module for a client again.
    return provideOkHttpClient(dojoInterceptorProvider.get(), networkStatusInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static DojoModule_ProvideOkHttpClientFactory create(
      Provider<DojoInterceptor> dojoInterceptorProvider,
      Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    // The arguments go to the constructor in the same order. Each has a different type, so a
    // mix-up fails to compile.
    return new DojoModule_ProvideOkHttpClientFactory(dojoInterceptorProvider, networkStatusInterceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(DojoInterceptor dojoInterceptor,
      NetworkStatusInterceptor networkStatusInterceptor,
      HttpLoggingInterceptor httpLoggingInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns a null client.
    // Otherwise the client is returned unchanged.
    return Preconditions.checkNotNullFromProvides(DojoModule.INSTANCE.provideOkHttpClient(dojoInterceptor, networkStatusInterceptor, httpLoggingInterceptor));
  }
}

/*
 * Dagger factory for NetworkStatusInterceptor: each get() resolves a ConnectionChecker and
 * constructs a new interceptor around it. This is the interceptor type that
 * FreebeeModule_ProvideOKHTTPClientFactory takes as a dependency.
 */
package pt.dorririx.zsposmobile.api.interceptor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.ConnectionChecker;
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class NetworkStatusInterceptor_Factory implements Factory<NetworkStatusInterceptor> {
  private final Provider<ConnectionChecker> connectionCheckerProvider;

  private NetworkStatusInterceptor_Factory(Provider<ConnectionChecker> connectionCheckerProvider) {
    this.connectionCheckerProvider = connectionCheckerProvider;
  }

  @Override
  public NetworkStatusInterceptor get() {
    return newInstance(connectionCheckerProvider.get());
  }

  public static NetworkStatusInterceptor_Factory create(
      Provider<ConnectionChecker> connectionCheckerProvider) {
    return new NetworkStatusInterceptor_Factory(connectionCheckerProvider);
  }

  /**
   * Builds the interceptor directly from a given checker, without going through a provider.
   */
  public static NetworkStatusInterceptor newInstance(ConnectionChecker connectionChecker) {
    return new NetworkStatusInterceptor(connectionChecker);
  }
}

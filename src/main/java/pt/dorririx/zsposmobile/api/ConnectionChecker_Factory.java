/*
 * A Dagger factory that builds a new ConnectionChecker from the Context its provider supplies, one
 * per get call.
 */
package pt.dorririx.zsposmobile.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectionChecker_Factory implements Factory<ConnectionChecker> {
  private final Provider<Context> contextProvider;

  private ConnectionChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionChecker get() {
    // Each call asks the provider for a context and constructs a fresh checker.
    return newInstance(contextProvider.get());
  }

  public static ConnectionChecker_Factory create(Provider<Context> contextProvider) {
    return new ConnectionChecker_Factory(contextProvider);
  }

  /**
   * Builds directly, for callers that already hold a Context.
   */
  public static ConnectionChecker newInstance(Context context) {
    return new ConnectionChecker(context);
  }
}

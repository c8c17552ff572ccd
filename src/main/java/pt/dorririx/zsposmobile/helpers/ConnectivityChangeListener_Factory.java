/*
 * Dagger factory for ConnectivityChangeListener. create wraps a provider of the Application. Each
 * get call reads that provider and passes the Application to newInstance, which calls the
 * constructor, so every get returns a new listener.
 */
package pt.dorririx.zsposmobile.helpers;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectivityChangeListener_Factory implements Factory<ConnectivityChangeListener> {
  private final Provider<Application> contextProvider;

  private ConnectivityChangeListener_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityChangeListener get() {
    return newInstance(contextProvider.get());
  }

  public static ConnectivityChangeListener_Factory create(Provider<Application> contextProvider) {
    return new ConnectivityChangeListener_Factory(contextProvider);
  }

  public static ConnectivityChangeListener newInstance(Application context) {
    return new ConnectivityChangeListener(context);
  }
}

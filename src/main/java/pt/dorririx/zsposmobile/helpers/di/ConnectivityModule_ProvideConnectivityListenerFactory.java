/*
 * Supplies a ConnectivityChangeListener by passing the Application from its provider to
 * ConnectivityModule.INSTANCE and refusing a null result.
 */
package pt.dorririx.zsposmobile.helpers.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener;

public final class ConnectivityModule_ProvideConnectivityListenerFactory implements Factory<ConnectivityChangeListener> {
    private final Provider<Application> applicationProvider;

    private ConnectivityModule_ProvideConnectivityListenerFactory(
            Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ConnectivityChangeListener get() {
        // The Application is fetched from its provider on each get(), so no instance is held by
        // this factory.
        return provideConnectivityListener(applicationProvider.get());
    }

    public static ConnectivityModule_ProvideConnectivityListenerFactory create(
            Provider<Application> applicationProvider) {
        return new ConnectivityModule_ProvideConnectivityListenerFactory(applicationProvider);
    }

    public static ConnectivityChangeListener provideConnectivityListener(Application application) {
        // A null return from the module becomes a NullPointerException here rather than a null
        // dependency downstream.
        return Preconditions.checkNotNullFromProvides(ConnectivityModule.INSTANCE.provideConnectivityListener(application));
    }
}

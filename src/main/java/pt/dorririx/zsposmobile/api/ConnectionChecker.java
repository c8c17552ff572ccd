package pt.dorririx.zsposmobile.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Tells whether the device has a network that reaches the internet. Each call asks the system
 * again; nothing is cached.
 */
public class ConnectionChecker {

    private final Context context;

    @Inject
    public ConnectionChecker(@ApplicationContext Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

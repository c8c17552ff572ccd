package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * A LocationManager that lets you listen for a single best location result.
 */
public class AndroidLocationManager implements LocationManager, LocationListenerCompat {
    /**
     * Message id that endLocationScanning posts with a delay and that requestLocationUpdates
     * removes.
     */
    protected static final int MSG_ID_STOP = 0;
    /**
     * Delay in milliseconds before the stop message is sent. A requestLocationUpdates call within
     * this window cancels it and keeps the scan running.
     */
    private static final long END_SCANNING_GRACE_PERIOD = 3000;
    // Request code to use when launching the resolution activity
    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;
    // Milliseconds

    /**
     * Maximum location scan interval (2 minutes).
     */
    static final long LOCATION_SCAN_INTERVAL = 120000;
    private final AndroidLocationManagerHandler mHandler;
    private final AtomicBoolean mLocationScanningEnabled;
    private android.location.LocationManager mLocationManager;
    private Location mLatestLocation;
    private int mLocationUpdateCount;
    private ConfigProvider mConfigProvider;

    @Inject
    public AndroidLocationManager(android.location.LocationManager androidLocationManager,
                                  ConfigProvider configProvider) {
        mLocationManager = androidLocationManager;
        mConfigProvider = configProvider;
        mLocationScanningEnabled = new AtomicBoolean();
        // This runs before mHandler is assigned. It only reads mLocationManager and
        // mLatestLocation.
        fetchBestLastKnownLocation();
        Log.d(String.format("Starting up with initial location: %s", mLatestLocation));
        mHandler = new AndroidLocationManagerHandler(this);
    }


    /**
     * Iterates over the list of all providers available on the device and keeps the best
     * last known location among them.
     *
     * @return The best location found so far, if available.
     */
    private Location fetchBestLastKnownLocation() {
        for (String provider : SystemLocationServicesUtils.getAllProviders(mLocationManager)) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) continue;

            // The stored fix takes part in the comparison, so an earlier fix from
            // onLocationChanged survives unless a cached provider fix beats it. This returns null
            // only when no fix exists anywhere.
            if (isBetterLocation(l, mLatestLocation)) mLatestLocation = l;
        }

        return mLatestLocation;
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location The new Location that you want to evaluate
     * @param oldLocation The current Location fix, to which you want to compare the new one
     */
    private static boolean isBetterLocation(Location location, Location oldLocation) {
        if (oldLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - oldLocation.getTime();
        // Worked example with the 120000 ms window: a fix 150 s newer wins outright and one 150 s
        // older loses outright. Within plus or minus 120 s, accuracy decides.
        boolean isSignificantlyNewer = timeDelta > LOCATION_SCAN_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -LOCATION_SCAN_INTERVAL;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - oldLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = oldLocation.getProvider()
                .equals(location.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else {
            // A newer but less accurate fix is kept only from the same provider and only if it is
            // at most 200 worse. The same time with the same accuracy returns false.
            return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
        }
    }

    @Override
    public void areLocationServicesEnabled(LocationStatusListener criteriaListener, Activity activity) {
        // When either config flag is set, the provider check is skipped and the listener gets the
        // passing result.
        if (mConfigProvider.isRegisterApp() || mConfigProvider.isAdyenApp()) {
            // Pass criteria and no dialog is shown
            criteriaListener.onStatus(true, false);
        } else {
            final List<String> enabledProviders = SystemLocationServicesUtils.getEnabledProviders(
                    mLocationManager);
            // Services are available when at least one provider is enabled
            final boolean servicesAvailable = !enabledProviders.isEmpty();
            // The second argument is true here, unlike the bypass branch.
            criteriaListener.onStatus(servicesAvailable, true);
        }
    }

    @Override
    public void endLocationScanning() {
        // Stopping is deferred by the grace period. Fixes that arrive meanwhile still update
        // mLatestLocation.
        mHandler.sendEmptyMessageDelayed(MSG_ID_STOP, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public void getLastKnownLocation(LocationAvailableListener listener) {
        // Rescans the cached fixes on every call and may replace mLatestLocation.
        listener.onLocationSuccess(fetchBestLastKnownLocation());
    }

    @Override
    public Location getLatestLocation() {
        return fetchBestLastKnownLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        Log.v("hasRecentLocation() called");
        // A stored fix counts only if it is no older than the scan interval.
        return mLatestLocation != null
                && System.currentTimeMillis() - mLatestLocation.getTime() <= LOCATION_SCAN_INTERVAL;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.v(String.format("Location changed! %s", location));
        if (isBetterLocation(location, mLatestLocation)) {
            Log.v("-- and it's better than the previous one");
            mLatestLocation = location;
        }

        // Every callback is counted, better or not. With two enabled providers, the third callback
        // stops scanning. Disabling providers meanwhile lowers the limit.
        mLocationUpdateCount++;
        if (mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(
                mLocationManager).size()) {
            Log.d("Stopping location updates, as we have been listening for long enough");
            stopLocationUpdates();
        }
    }

    /**
     * Request location updates from every enabled Location provider.
     */
    @Override
    public void requestLocationUpdates() {
        Log.v("requestLocationUpdates() called");

        // Cancels a pending stop so that a restart within the grace period is not cut off.
        mHandler.removeMessages(MSG_ID_STOP);

        // If scanning isn't enabled yet, enable it!
        if (!mLocationScanningEnabled.getAndSet(true)) {
            // Here we double-check if scanning was actually enabled, in case of concurrency
            // related issues
            if (mLocationScanningEnabled.get()) {
                Log.d("Starting location updates...");
                // Resets the stop limit in onLocationChanged for this scan alone.
                mLocationUpdateCount = 0;
                final List<String> enabledProviders =
                        SystemLocationServicesUtils.getEnabledProviders(mLocationManager);
                // With no enabled providers nothing is registered, but the flag stays set, so
                // later calls register nothing until stopLocationUpdates runs.
                for (final String enabledProvider : enabledProviders) {
                    Log.v("> provider: " + enabledProvider);
                    // Asks for at most one fix per provider about every two minutes. A minDistance
                    // of 0 means movement does not trigger extra fixes.
                    mLocationManager.requestLocationUpdates(enabledProvider, LOCATION_SCAN_INTERVAL,
                            0f, this);
                }
            } else {
                throw new IllegalStateException("Location scanning was not started");
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void startLocationScanning(final boolean mandatory) {
        Log.v("startLocationScanning() called with: " + "isMandatory = [" + mandatory + "]");

        // If the location scanning is mandatory start it anyway.
        if (mandatory) {
            // A mandatory scan runs even when a fix is already stored.
            requestLocationUpdates();
        } else {
            // Else start scanning only if there's no recent location available.
            if (hasRecentLocation()) {
                Log.d("No need to update location");
            } else {
                // There is no recent best location, so we'll need to continue by looking for a
                // fresh one.
                requestLocationUpdates();
            }
        }
    }

    /**
     * Stops listening for location updates and resets the locationScanningEnabled AtomicBoolean.
     */
    public void stopLocationUpdates() {
        Log.d("Stopping location updates...");
        // Removes this listener from every provider in one call.
        mLocationManager.removeUpdates(this);

        // Reset global settings for a fresh start in case of restart.
        mLocationScanningEnabled.set(false);
    }
}

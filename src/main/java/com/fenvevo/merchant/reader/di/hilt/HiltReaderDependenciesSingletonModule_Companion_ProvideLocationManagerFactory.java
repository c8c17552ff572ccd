/*
 * Produces the LocationManager from a Context, a LocationServicesHealthTracker and a
 * ConfigProvider. The factory keeps the three providers and resolves them only when get() runs. It
 * hands the values to the static provide method, which delegates to the module companion and fails
 * on a null result.
 */
package com.fenvevo.merchant.reader.di.hilt;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider;

  private final Provider<ConfigProvider> configProvider;

  public HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(
      Provider<Context> contextProvider,
      Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      Provider<ConfigProvider> configProvider) {
    // Storing providers instead of values defers obtaining the context, tracker and config until a
    // LocationManager is actually requested.
    this.contextProvider = contextProvider;
    this.locationServicesHealthTrackerProvider = locationServicesHealthTrackerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LocationManager get() {
    // Each call resolves all three providers again, in the order context, tracker, config, and
    // calls the module once.
    return provideLocationManager(contextProvider.get(), locationServicesHealthTrackerProvider.get(), configProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory create(
      Provider<Context> contextProvider,
      Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider,
      Provider<ConfigProvider> configProvider) {
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory(contextProvider, locationServicesHealthTrackerProvider, configProvider);
  }

  public static LocationManager provideLocationManager(Context context,
      LocationServicesHealthTracker locationServicesHealthTracker, ConfigProvider configProvider) {
    // A null from the module becomes a NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(HiltReaderDependenciesSingletonModule.Companion.provideLocationManager(context, locationServicesHealthTracker, configProvider));
  }
}

/*
 * Supplies the reader core's ObservabilityProvider to Dagger by calling
 * provideReaderCoreObservability on the Companion of HiltReaderCoreObservabilityModule. The get
 * method and the static method return the same thing, and both fail on a null result. Because the
 * factory takes no inputs, a single instance is shared through InstanceHolder.
 */
package com.fenvevo.reader.core.di;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltReaderCoreObservabilityModule_Companion_ProvideReaderCoreObservabilityFactory implements Factory<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    // Each get call runs the module method again, so any caching is up to the caller.
    return provideReaderCoreObservability();
  }

  public static HiltReaderCoreObservabilityModule_Companion_ProvideReaderCoreObservabilityFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideReaderCoreObservability() {
    // Throws if the module hands back null.
    return Preconditions.checkNotNullFromProvides(HiltReaderCoreObservabilityModule.Companion.provideReaderCoreObservability());
  }

  public static final class InstanceHolder {
    private static final HiltReaderCoreObservabilityModule_Companion_ProvideReaderCoreObservabilityFactory INSTANCE = new HiltReaderCoreObservabilityModule_Companion_ProvideReaderCoreObservabilityFactory();

    private InstanceHolder() {
    }
  }
}

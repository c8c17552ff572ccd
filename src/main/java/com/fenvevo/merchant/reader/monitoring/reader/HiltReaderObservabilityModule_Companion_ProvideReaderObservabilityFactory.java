/*
 * Supplies the reader's ObservabilityProvider to Dagger through provideReaderObservability on the
 * Companion of HiltReaderObservabilityModule. It needs no inputs, so a single shared instance
 * serves every caller, and each path ends in the same check against a null result.
 */
package com.fenvevo.merchant.reader.monitoring.reader;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory implements Factory<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideReaderObservability();
  }

  public static HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory create() {
    // The holder class creates INSTANCE only when it is first used, and every later call returns
    // that same object.
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideReaderObservability() {
    // A null result from the module makes this throw instead of returning.
    return Preconditions.checkNotNullFromProvides(HiltReaderObservabilityModule.Companion.provideReaderObservability());
  }

  public static final class InstanceHolder {
    private static final HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory INSTANCE = new HiltReaderObservabilityModule_Companion_ProvideReaderObservabilityFactory();

    private InstanceHolder() {
    }
  }
}

/*
 * Hands out the identity ObservabilityProvider. A single factory instance, reached through
 * create(), forwards each get() to the static provide method, which calls the module companion and
 * fails on null.
 */
package com.fenvevo.identity.login.di;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltIdentityLoginObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory implements Factory<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideIdentityObservabilityProvider();
  }

  public static HiltIdentityLoginObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory create(
      ) {
    // Returns the same instance on every call. The holder class is initialised on its first use,
    // so that instance is built lazily.
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideIdentityObservabilityProvider() {
    return Preconditions.checkNotNullFromProvides(HiltIdentityLoginObservabilityModule.Companion.provideIdentityObservabilityProvider());
  }

  public static final class InstanceHolder {
    private static final HiltIdentityLoginObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory INSTANCE = new HiltIdentityLoginObservabilityModule_Companion_ProvideIdentityObservabilityProviderFactory();

    private InstanceHolder() {}
  }
}

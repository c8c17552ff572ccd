/*
 * Builds a UserDetailsProvider for Dagger from an IdentityModel. get takes the model from the
 * injected provider and passes it to provideUserDetailsProvider on the Companion of
 * DaggerSDKSingletonModule, and the result must be non-null or the call throws.
 */
package com.fenvevo.reader.sdk.di.dagger.modules;

import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.identity.login.models.IdentityModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory implements Factory<UserDetailsProvider> {
  private final Provider<IdentityModel> identityModelProvider;

  public DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(
      Provider<IdentityModel> identityModelProvider) {
    this.identityModelProvider = identityModelProvider;
  }

  @Override
  public UserDetailsProvider get() {
    // The IdentityModel is requested every time get runs, so how long it lives depends on the
    // scope of identityModelProvider.
    return provideUserDetailsProvider(identityModelProvider.get());
  }

  public static DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory create(
      Provider<IdentityModel> identityModelProvider) {
    return new DaggerSDKSingletonModule_Companion_ProvideUserDetailsProviderFactory(identityModelProvider);
  }

  /**
   * Other code can call this static entry with a model it already has, without building a factory,
   * and it gets the same null check.
   */
  public static UserDetailsProvider provideUserDetailsProvider(IdentityModel identityModel) {
    return Preconditions.checkNotNullFromProvides(DaggerSDKSingletonModule.Companion.provideUserDetailsProvider(identityModel));
  }
}

/*
 * Provides the KeyStore from the module companion. Because get() needs no inputs, one shared
 * factory instance serves every request.
 */
package com.fenvevo.merchant.reader.di.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideAndroidKeyStoreFactory implements Factory<KeyStore> {
  @Override
  public KeyStore get() {
    return provideAndroidKeyStore();
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideAndroidKeyStoreFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks the module again, since nothing is cached here. A null from the module raises
   * NullPointerException instead of being returned.
   */
  public static KeyStore provideAndroidKeyStore() {
    return Preconditions.checkNotNullFromProvides(HiltReaderDependenciesSingletonModule.Companion.provideAndroidKeyStore());
  }

  public static final class InstanceHolder {
    private static final HiltReaderDependenciesSingletonModule_Companion_ProvideAndroidKeyStoreFactory INSTANCE = new HiltReaderDependenciesSingletonModule_Companion_ProvideAndroidKeyStoreFactory();

    private InstanceHolder() {}
  }
}

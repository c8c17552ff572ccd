/*
 * Exposes KeyModule's key-set entry for ConfigDojoViewModel through a stateless factory that is
 * shared as one instance.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config;

import dagger.internal.Factory;

public final class ConfigDojoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfigDojoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds INSTANCE on first use, so each call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfigDojoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ConfigDojoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigDojoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

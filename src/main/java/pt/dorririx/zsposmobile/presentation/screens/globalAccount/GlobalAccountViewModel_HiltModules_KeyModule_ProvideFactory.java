/*
 * Supplies the key-set value for GlobalAccountViewModel. Both get and provide delegate to
 * KeyModule.provide, which returns true.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount;

import dagger.internal.Factory;

public final class GlobalAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GlobalAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, because the factory holds no state; the holder class builds it
    // on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GlobalAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GlobalAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

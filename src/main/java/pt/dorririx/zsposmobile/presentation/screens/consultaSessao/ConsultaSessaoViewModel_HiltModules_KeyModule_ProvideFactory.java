/*
 * Supplies the key-set value for ConsultaSessaoViewModel. Both get and provide delegate to
 * KeyModule.provide, which returns true.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao;

import dagger.internal.Factory;

public final class ConsultaSessaoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConsultaSessaoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, because the factory holds no state; the holder class builds it
    // on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConsultaSessaoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ConsultaSessaoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConsultaSessaoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

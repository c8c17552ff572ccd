/*
 * Supplies KeyModule's key-set value for EncomendasActivityViewModel. create returns one shared
 * instance, built lazily through InstanceHolder on first access. get boxes the boolean that
 * provide forwards from KeyModule.provide, and that value is always true.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas;

import dagger.internal.Factory;

public final class EncomendasActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EncomendasActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EncomendasActivityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EncomendasActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EncomendasActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

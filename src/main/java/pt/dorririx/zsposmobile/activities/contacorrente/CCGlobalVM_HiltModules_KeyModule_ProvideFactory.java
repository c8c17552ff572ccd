/*
 * Dagger factory for KeyModule.provide(), which always yields true as CCGlobalVM's key-set entry.
 * The factory holds no state, so create() hands back one shared instance held in a lazily
 * initialised holder class.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import dagger.internal.Factory;

public final class CCGlobalVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CCGlobalVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CCGlobalVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CCGlobalVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new CCGlobalVM_HiltModules_KeyModule_ProvideFactory();
  }
}

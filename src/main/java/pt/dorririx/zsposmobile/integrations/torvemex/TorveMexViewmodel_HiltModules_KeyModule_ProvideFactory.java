/*
 * Supplies TorveMexViewmodel's key-set entry: get() boxes the result of provide(), which forwards
 * to KeyModule.provide() and so always yields true.
 */
package pt.dorririx.zsposmobile.integrations.torvemex;

import dagger.internal.Factory;

public final class TorveMexViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TorveMexViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one lazily created holder instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TorveMexViewmodel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TorveMexViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TorveMexViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies PayGuruConfigViewModel's key-set entry: get() boxes the result of provide(), which
 * forwards to KeyModule.provide() and so always yields true.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config;

import dagger.internal.Factory;

public final class PayGuruConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayGuruConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one instance, created by the holder class on first access,
    // serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayGuruConfigViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PayGuruConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayGuruConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Dagger factory for the provide() method of KeyModule. get() returns the boxed true that marks
 * PayGuruViewModel in Hilt's key set.
 */
package pt.dorririx.zsposmobile.integrations.payGuru;

import dagger.internal.Factory;

public final class PayGuruViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayGuruViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the static module method, so the value is always true.
   */
  public static boolean provide() {
    return PayGuruViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PayGuruViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayGuruViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

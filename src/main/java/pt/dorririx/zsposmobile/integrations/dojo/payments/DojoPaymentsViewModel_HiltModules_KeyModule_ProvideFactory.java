/*
 * Exposes KeyModule's key-set entry for DojoPaymentsViewModel through a factory with no state,
 * shared as a single instance.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments;

import dagger.internal.Factory;

public final class DojoPaymentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DojoPaymentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on first call, creating the only instance once and in a
    // thread-safe way.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DojoPaymentsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DojoPaymentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DojoPaymentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

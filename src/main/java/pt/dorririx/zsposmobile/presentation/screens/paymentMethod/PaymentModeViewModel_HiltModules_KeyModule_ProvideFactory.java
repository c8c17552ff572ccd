/*
 * Supplies the KeyModule boolean as a Dagger factory. get and the static provide both delegate to
 * KeyModule.provide, and create returns one shared instance held in a nested holder class that the
 * JVM initializes on first access.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

import dagger.internal.Factory;

public final class PaymentModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentModeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PaymentModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule's constant true in a Dagger factory. create returns a single shared instance
 * that the nested holder class builds on first access, and get boxes the value from provide.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class MbwayQRCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MbwayQRCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MbwayQRCodeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MbwayQRCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MbwayQRCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

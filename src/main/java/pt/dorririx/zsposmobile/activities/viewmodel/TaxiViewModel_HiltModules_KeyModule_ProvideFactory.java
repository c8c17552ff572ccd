/*
 * Stateless Dagger factory that hands out the true marker from TaxiViewModel's KeyModule.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class TaxiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaxiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance from the holder, which is created lazily when the holder class
    // is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaxiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TaxiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaxiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

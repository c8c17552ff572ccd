/*
 * Exposes KeyModule's constant true as a Dagger factory. create always returns the one instance
 * held by the nested class, which is created on first use, and get boxes the value from provide.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportsByDateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

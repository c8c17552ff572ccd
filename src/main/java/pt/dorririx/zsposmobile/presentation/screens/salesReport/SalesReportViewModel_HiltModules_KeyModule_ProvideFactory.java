/*
 * Exposes the KeyModule boolean as a Factory. create returns one shared instance, and get and
 * provide both defer to KeyModule.provide, which returns true.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport;

import dagger.internal.Factory;

public final class SalesReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create first touches it, relying on class
   * initialization to build it exactly once.
   */
  private static final class InstanceHolder {
    static final SalesReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

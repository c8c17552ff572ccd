/*
 * Supplies the constant true from KeyModule.provide as a Factory<Boolean>, and create() always
 * returns one shared instance.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui;

import dagger.internal.Factory;

public final class ZsRoiScreenViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ZsRoiScreenViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ZsRoiScreenViewmodel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it. JVM class
   * initialization makes that happen once, even across threads.
   */
  private static final class InstanceHolder {
    static final ZsRoiScreenViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZsRoiScreenViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}

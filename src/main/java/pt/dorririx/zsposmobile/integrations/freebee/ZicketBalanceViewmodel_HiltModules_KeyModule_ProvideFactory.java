/*
 * Supplies KeyModule's key-set entry to Dagger as a boxed Boolean that is always true. create
 * always returns one shared instance, built by InstanceHolder the first time it is used. get and
 * provide both delegate to KeyModule.provide.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import dagger.internal.Factory;

public final class ZicketBalanceViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ZicketBalanceViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ZicketBalanceViewmodel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ZicketBalanceViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZicketBalanceViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}

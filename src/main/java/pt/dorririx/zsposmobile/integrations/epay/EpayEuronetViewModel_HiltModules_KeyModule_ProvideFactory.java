/*
 * Supplies KeyModule's key-set entry to Dagger as a boxed Boolean that is always true. create
 * always returns one shared instance, built by InstanceHolder the first time it is used. get and
 * provide both delegate to KeyModule.provide.
 */
package pt.dorririx.zsposmobile.integrations.epay;

import dagger.internal.Factory;

public final class EpayEuronetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpayEuronetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpayEuronetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EpayEuronetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpayEuronetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

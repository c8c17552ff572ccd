/*
 * Factory for KeyModule's boolean entry: create returns one shared instance from a lazily
 * initialized holder class, and get and provide both delegate to KeyModule.provide, which always
 * yields true.
 */
package pt.dorririx.zsposmobile.activities.licence;

import dagger.internal.Factory;

public final class NewLicenceViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewLicenceViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewLicenceViewmodel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewLicenceViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewLicenceViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}

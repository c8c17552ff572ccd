/*
 * Dagger factory for the KeyModule boolean. get and provide both delegate to KeyModule.provide,
 * which returns true. create returns one shared instance held in a nested holder class, so it is
 * built on first use; the factory keeps no state.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles;

import dagger.internal.Factory;

public final class SavePrefsProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavePrefsProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavePrefsProfileViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SavePrefsProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavePrefsProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

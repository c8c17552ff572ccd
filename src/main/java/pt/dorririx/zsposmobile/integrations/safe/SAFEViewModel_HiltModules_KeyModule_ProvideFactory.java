/*
 * Exposes KeyModule.provide as a Factory so the key set entry for SAFEViewModel resolves like any
 * other binding. It holds no state, so create returns one shared instance, built on first use
 * through the holder class.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SAFEViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SAFEViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SAFEViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SAFEViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SAFEViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Gives Dagger the KeyModule entry through one shared, stateless factory. Its value always comes
 * from KeyModule.provide().
 */
package pt.dorririx.zsposmobile.integrations.itoscm35;

import dagger.internal.Factory;

public final class ComerciaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ComerciaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComerciaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A holder class, so the JVM creates INSTANCE only when create() first runs, once and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final ComerciaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComerciaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

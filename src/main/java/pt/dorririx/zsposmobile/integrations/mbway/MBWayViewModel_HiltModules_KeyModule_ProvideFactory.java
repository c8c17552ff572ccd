/*
 * Gives Dagger the MBWayViewModel KeyModule entry through one shared, stateless factory. Its value
 * always comes from KeyModule.provide().
 */
package pt.dorririx.zsposmobile.integrations.mbway;

import dagger.internal.Factory;

public final class MBWayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MBWayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MBWayViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A holder class, so the JVM creates INSTANCE once, thread-safely, when create() first runs.
   */
  private static final class InstanceHolder {
    static final MBWayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MBWayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state. create() always returns the one shared instance from InstanceHolder, made when
 * the holder is first loaded.
 */
public final class ConsumoFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConsumoFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Fails if KeyModule.provide() returns null, so the key set never holds null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConsumoFragmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConsumoFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConsumoFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Dagger factory for the KeyModule marker, which always yields true by delegating to
 * KeyModule.provide.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class SeriesDocumentaisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeriesDocumentaisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeriesDocumentaisViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder idiom: the single stateless instance is built when create() first loads this class,
     * and every later create() returns that same instance.
     */
    static final SeriesDocumentaisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeriesDocumentaisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies KeyModule's boolean as a Factory. get and the static provide both delegate to
 * ProdutoViewModel_HiltModules.KeyModule.provide, which returns true. create returns one shared
 * instance kept in a nested holder class, which Java initializes on first access, so the instance
 * is built only when first requested.
 */
package pt.dorririx.zsposmobile.activities;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ProdutoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProdutoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProdutoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProdutoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProdutoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies KeyModule's key-set value for ProductSearchViewModel. create returns one shared
 * instance, built lazily through InstanceHolder on first access. get boxes the boolean that
 * provide forwards from KeyModule.provide, and that value is always true.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

import dagger.internal.Factory;

public final class ProductSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProductSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

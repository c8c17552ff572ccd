/*
 * Exposes the key module's constant true as a Factory. Since the value never changes, create
 * always returns one shared instance kept in a nested holder class.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
})
public final class SumUpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SumUpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SumUpViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built when this holder class is first initialized, which happens on the first
  // create() call; the JVM runs that initialization once.
  private static final class InstanceHolder {
    static final SumUpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SumUpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

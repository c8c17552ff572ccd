package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state. create() always returns the one shared instance from InstanceHolder.
 */
public final class ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Fails if KeyModule.provide() returns null, so the key set never holds null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReportsByDateViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportsByDateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * A Dagger Factory whose get() boxes the boolean returned by
 * ExportImportDbViewModel_HiltModules.KeyModule.provide(). create() hands out one shared instance,
 * which the nested holder class builds on first access.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ExportImportDbViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportImportDbViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportImportDbViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder only when INSTANCE is first read, so the single instance is
  // created lazily and without explicit locking.
  private static final class InstanceHolder {
    static final ExportImportDbViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportImportDbViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

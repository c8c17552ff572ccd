/*
 * Supplies the key-set entry for DeleteDocsViewModel. get delegates to provide, which returns
 * KeyModule's constant true. create returns one shared instance, built by the holder class on
 * first access.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class DeleteDocsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeleteDocsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeleteDocsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeleteDocsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteDocsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

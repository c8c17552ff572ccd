/*
 * Supplies KeyModule's boolean as a Factory<Boolean>: get() boxes the result of provide(), which
 * passes the call on to KeyModule.provide().
 */
package pt.dorririx.zsposmobile.activities.send_docs_at;

import dagger.internal.Factory;

public final class ViewModelSendDocsAT_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ViewModelSendDocsAT_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewModelSendDocsAT_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built once, on the first create() call, and class initialization
   * makes that thread safe.
   */
  private static final class InstanceHolder {
    static final ViewModelSendDocsAT_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewModelSendDocsAT_HiltModules_KeyModule_ProvideFactory();
  }
}

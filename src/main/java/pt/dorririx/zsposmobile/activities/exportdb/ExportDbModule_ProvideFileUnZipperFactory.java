/*
 * Supplies UnZipper from ExportDbModule.provideFileUnZipper and throws NullPointerException if
 * that returns null. The factory has no state, so create() returns one shared instance. Every
 * get() asks the module again rather than caching the result.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExportDbModule_ProvideFileUnZipperFactory implements Factory<UnZipper> {
  @Override
  public UnZipper get() {
    return provideFileUnZipper();
  }

  public static ExportDbModule_ProvideFileUnZipperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnZipper provideFileUnZipper() {
    return Preconditions.checkNotNullFromProvides(ExportDbModule.INSTANCE.provideFileUnZipper());
  }

  private static final class InstanceHolder {
    static final ExportDbModule_ProvideFileUnZipperFactory INSTANCE = new ExportDbModule_ProvideFileUnZipperFactory();
  }
}

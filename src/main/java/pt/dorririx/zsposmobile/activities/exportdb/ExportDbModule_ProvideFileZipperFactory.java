/*
 * Supplies Zipper from ExportDbModule.provideFileZipper and throws NullPointerException if that
 * returns null. The factory is stateless, so create() returns one shared instance. Each get()
 * calls the module again without caching.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExportDbModule_ProvideFileZipperFactory implements Factory<Zipper> {
  @Override
  public Zipper get() {
    return provideFileZipper();
  }

  public static ExportDbModule_ProvideFileZipperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Zipper provideFileZipper() {
    return Preconditions.checkNotNullFromProvides(ExportDbModule.INSTANCE.provideFileZipper());
  }

  private static final class InstanceHolder {
    static final ExportDbModule_ProvideFileZipperFactory INSTANCE = new ExportDbModule_ProvideFileZipperFactory();
  }
}

/*
 * Dagger Factory for DatabaseUtils that has no dependencies, so create() hands out one shared
 * instance instead of allocating a new factory.
 */
package pt.dorririx.zsposmobile.config.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pt.dorririx.zsposmobile.data.utils.DatabaseUtils;

public final class UtilsModule_ProvideDatabaseUtilsFactory implements Factory<DatabaseUtils> {
  @Override
  public DatabaseUtils get() {
    return provideDatabaseUtils();
  }

  public static UtilsModule_ProvideDatabaseUtilsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatabaseUtils provideDatabaseUtils() {
    return Preconditions.checkNotNullFromProvides(UtilsModule.INSTANCE.provideDatabaseUtils());
  }

  /**
   * Nested holder lets the JVM create INSTANCE lazily, once, on first use by create().
   */
  private static final class InstanceHolder {
    static final UtilsModule_ProvideDatabaseUtilsFactory INSTANCE = new UtilsModule_ProvideDatabaseUtilsFactory();
  }
}

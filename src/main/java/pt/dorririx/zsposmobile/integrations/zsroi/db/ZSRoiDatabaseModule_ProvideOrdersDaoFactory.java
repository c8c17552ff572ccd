/*
 * Supplies a ZSRoiOrdersDAO by resolving the database from its provider and passing it to the
 * module's provideOrdersDao, so the DAO binding depends on the ZSRoiDatabase binding.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ZSRoiDatabaseModule_ProvideOrdersDaoFactory implements Factory<ZSRoiOrdersDAO> {
  private final Provider<ZSRoiDatabase> appDatabaseProvider;

  private ZSRoiDatabaseModule_ProvideOrdersDaoFactory(
      Provider<ZSRoiDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ZSRoiOrdersDAO get() {
    // Each call resolves the database provider again, so whether one database instance is reused
    // depends on how that provider is scoped, not on this class.
    return provideOrdersDao(appDatabaseProvider.get());
  }

  public static ZSRoiDatabaseModule_ProvideOrdersDaoFactory create(
      Provider<ZSRoiDatabase> appDatabaseProvider) {
    return new ZSRoiDatabaseModule_ProvideOrdersDaoFactory(appDatabaseProvider);
  }

  public static ZSRoiOrdersDAO provideOrdersDao(ZSRoiDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(ZSRoiDatabaseModule.INSTANCE.provideOrdersDao(appDatabase));
  }
}

/*
 * Supplies a ZSRoiLocalDataSourceRepository by resolving the orders DAO and passing it to the
 * module's provideRoiDbRepository. Together with the other module factories this forms the chain
 * Context to database to DAO to repository.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ZSRoiDatabaseModule_ProvideRoiDbRepositoryFactory implements Factory<ZSRoiLocalDataSourceRepository> {
  private final Provider<ZSRoiOrdersDAO> ordersDaoProvider;

  private ZSRoiDatabaseModule_ProvideRoiDbRepositoryFactory(
      Provider<ZSRoiOrdersDAO> ordersDaoProvider) {
    this.ordersDaoProvider = ordersDaoProvider;
  }

  @Override
  public ZSRoiLocalDataSourceRepository get() {
    return provideRoiDbRepository(ordersDaoProvider.get());
  }

  public static ZSRoiDatabaseModule_ProvideRoiDbRepositoryFactory create(
      Provider<ZSRoiOrdersDAO> ordersDaoProvider) {
    return new ZSRoiDatabaseModule_ProvideRoiDbRepositoryFactory(ordersDaoProvider);
  }

  public static ZSRoiLocalDataSourceRepository provideRoiDbRepository(ZSRoiOrdersDAO ordersDao) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
    // injection time, so consumers of this binding never receive null.
    return Preconditions.checkNotNullFromProvides(ZSRoiDatabaseModule.INSTANCE.provideRoiDbRepository(ordersDao));
  }
}

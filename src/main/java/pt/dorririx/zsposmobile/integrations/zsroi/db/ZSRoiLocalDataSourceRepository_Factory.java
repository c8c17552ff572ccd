/*
 * Builds a ZSRoiLocalDataSourceRepository by calling its constructor with a DAO taken from the
 * provider, without going through ZSRoiDatabaseModule.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ZSRoiLocalDataSourceRepository_Factory implements Factory<ZSRoiLocalDataSourceRepository> {
  private final Provider<ZSRoiOrdersDAO> ordersDaoProvider;

  private ZSRoiLocalDataSourceRepository_Factory(Provider<ZSRoiOrdersDAO> ordersDaoProvider) {
    this.ordersDaoProvider = ordersDaoProvider;
  }

  @Override
  public ZSRoiLocalDataSourceRepository get() {
    return newInstance(ordersDaoProvider.get());
  }

  public static ZSRoiLocalDataSourceRepository_Factory create(
      Provider<ZSRoiOrdersDAO> ordersDaoProvider) {
    return new ZSRoiLocalDataSourceRepository_Factory(ordersDaoProvider);
  }

  /**
   * Public and static, so callers that already hold a DAO can build the repository directly
   * without a provider.
   */
  public static ZSRoiLocalDataSourceRepository newInstance(ZSRoiOrdersDAO ordersDao) {
    return new ZSRoiLocalDataSourceRepository(ordersDao);
  }
}

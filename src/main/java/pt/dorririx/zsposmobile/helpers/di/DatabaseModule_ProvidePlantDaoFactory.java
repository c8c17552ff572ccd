/*
 * Dagger factory that supplies the MBWay orders DAO. get() takes a database from the injected
 * provider on each call and hands it to the module's providePlantDao. The static create and
 * providePlantDao methods let callers build the factory or skip it.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pt.dorririx.zsposmobile.db.MBWayOrdersDB;
import pt.dorririx.zsposmobile.db.MbwayOrdersDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DatabaseModule_ProvidePlantDaoFactory implements Factory<MbwayOrdersDao> {
  private final DatabaseModule module;

  private final Provider<MBWayOrdersDB> databaseProvider;

  public DatabaseModule_ProvidePlantDaoFactory(DatabaseModule module,
      Provider<MBWayOrdersDB> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MbwayOrdersDao get() {
    return providePlantDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvidePlantDaoFactory create(DatabaseModule module,
      Provider<MBWayOrdersDB> databaseProvider) {
    return new DatabaseModule_ProvidePlantDaoFactory(module, databaseProvider);
  }

  public static MbwayOrdersDao providePlantDao(DatabaseModule instance, MBWayOrdersDB database) {
    // checkNotNullFromProvides throws if the module method returns null, so get() never hands back
    // a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.providePlantDao(database));
  }
}

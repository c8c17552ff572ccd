/*
 * Dagger Factory for AtConfigRepository. Each get() pulls an ATConfigService and a
 * BaseRepositoryInterface from the stored providers and hands them to newInstance, which calls the
 * constructor directly.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.ATConfigService;

@SuppressWarnings("unchecked")
public final class AtConfigRepository_Factory implements Factory<AtConfigRepository> {
  private final Provider<ATConfigService> atConfigServiceProvider;

  private final Provider<BaseRepositoryInterface> baseProvider;

  /**
   * Private; instances are obtained through create.
   */
  private AtConfigRepository_Factory(Provider<ATConfigService> atConfigServiceProvider,
      Provider<BaseRepositoryInterface> baseProvider) {
    this.atConfigServiceProvider = atConfigServiceProvider;
    this.baseProvider = baseProvider;
  }

  @Override
  public AtConfigRepository get() {
    // The service goes before the base here, matching the AtConfigRepository constructor, unlike
    // the base-first order of the other two-dependency factories in this package.
    return newInstance(atConfigServiceProvider.get(), baseProvider.get());
  }

  public static AtConfigRepository_Factory create(
      Provider<ATConfigService> atConfigServiceProvider,
      Provider<BaseRepositoryInterface> baseProvider) {
    return new AtConfigRepository_Factory(atConfigServiceProvider, baseProvider);
  }

  public static AtConfigRepository newInstance(ATConfigService atConfigService,
      BaseRepositoryInterface base) {
    // Also callable on its own to build a repository without providers.
    return new AtConfigRepository(atConfigService, base);
  }
}

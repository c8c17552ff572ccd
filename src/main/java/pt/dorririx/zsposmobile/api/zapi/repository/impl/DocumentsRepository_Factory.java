/*
 * Dagger Factory for DocumentsRepository. It holds providers for a BaseRepositoryInterface and a
 * DocumentsService, and on each get() fetches one of each and constructs a new repository via
 * newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.service.DocumentsService;

@SuppressWarnings("unchecked")
public final class DocumentsRepository_Factory implements Factory<DocumentsRepository> {
  private final Provider<BaseRepositoryInterface> baseProvider;

  private final Provider<DocumentsService> serviceProvider;

  /**
   * Private; use create to obtain a factory.
   */
  private DocumentsRepository_Factory(Provider<BaseRepositoryInterface> baseProvider,
      Provider<DocumentsService> serviceProvider) {
    this.baseProvider = baseProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DocumentsRepository get() {
    // Arguments follow the constructor order: base, then service.
    return newInstance(baseProvider.get(), serviceProvider.get());
  }

  public static DocumentsRepository_Factory create(
      Provider<BaseRepositoryInterface> baseProvider,
      Provider<DocumentsService> serviceProvider) {
    return new DocumentsRepository_Factory(baseProvider, serviceProvider);
  }

  public static DocumentsRepository newInstance(BaseRepositoryInterface base,
      DocumentsService service) {
    // Builds the repository directly from already-resolved dependencies.
    return new DocumentsRepository(base, service);
  }
}

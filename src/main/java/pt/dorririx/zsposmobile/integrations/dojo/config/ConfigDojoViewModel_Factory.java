/*
 * Builds ConfigDojoViewModel from a DojoRepository and Resources. get() pulls both from the
 * providers supplied to create, and newInstance calls the constructor directly.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository;

public final class ConfigDojoViewModel_Factory implements Factory<ConfigDojoViewModel> {
  private final Provider<DojoRepository> repositoryProvider;

  private final Provider<Resources> resourcesProvider;

  private ConfigDojoViewModel_Factory(Provider<DojoRepository> repositoryProvider,
      Provider<Resources> resourcesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ConfigDojoViewModel get() {
    // Arguments are taken in constructor order, repository first, so a change to the constructor's
    // parameters must be mirrored here.
    return newInstance(repositoryProvider.get(), resourcesProvider.get());
  }

  public static ConfigDojoViewModel_Factory create(Provider<DojoRepository> repositoryProvider,
      Provider<Resources> resourcesProvider) {
    return new ConfigDojoViewModel_Factory(repositoryProvider, resourcesProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold both dependencies.
   */
  public static ConfigDojoViewModel newInstance(DojoRepository repository, Resources resources) {
    return new ConfigDojoViewModel(repository, resources);
  }
}

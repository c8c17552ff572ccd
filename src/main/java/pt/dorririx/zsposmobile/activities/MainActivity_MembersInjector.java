/*
 * Sets MainActivity's zsDisRepository field from a Provider of ZsDisRepository. create builds an
 * instance around a provider, and injectMembers pulls a repository and assigns it through the
 * static setter.
 */
package pt.dorririx.zsposmobile.activities;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ZsDisRepository> zsDisRepositoryProvider;

  public MainActivity_MembersInjector(Provider<ZsDisRepository> zsDisRepositoryProvider) {
    this.zsDisRepositoryProvider = zsDisRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ZsDisRepository> zsDisRepositoryProvider) {
    return new MainActivity_MembersInjector(zsDisRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Asks the provider for a repository on every call, so each injected activity gets whatever
    // the provider returns at that moment.
    injectZsDisRepository(instance, zsDisRepositoryProvider.get());
  }

  @InjectedFieldSignature("pt.dorririx.zsposmobile.activities.MainActivity.zsDisRepository")
  public static void injectZsDisRepository(MainActivity instance,
      ZsDisRepository zsDisRepository) {
    // Static, so the field can be set directly without an injector instance.
    instance.zsDisRepository = zsDisRepository;
  }
}

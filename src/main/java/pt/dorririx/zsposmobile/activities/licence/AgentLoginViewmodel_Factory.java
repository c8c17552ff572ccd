/*
 * Dagger factory that builds an AgentLoginViewmodel from a SavedStateHandle and a
 * LicenceApiRepoInterface. create only stores the two providers; each get call asks both providers
 * for a value and hands them to newInstance, so every call yields a new view model. newInstance
 * can also be called directly with ready instances, bypassing the providers.
 */
package pt.dorririx.zsposmobile.activities.licence;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface;

public final class AgentLoginViewmodel_Factory implements Factory<AgentLoginViewmodel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LicenceApiRepoInterface> repoProvider;

  private AgentLoginViewmodel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LicenceApiRepoInterface> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public AgentLoginViewmodel get() {
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static AgentLoginViewmodel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LicenceApiRepoInterface> repoProvider) {
    return new AgentLoginViewmodel_Factory(savedStateHandleProvider, repoProvider);
  }

  public static AgentLoginViewmodel newInstance(SavedStateHandle savedStateHandle,
      LicenceApiRepoInterface repo) {
    return new AgentLoginViewmodel(savedStateHandle, repo);
  }
}

/*
 * Dagger Factory for DownloadImageRepo, which depends only on a DownloadImageService. Each get()
 * takes a service from the stored provider and constructs a new repo through newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.service.DownloadImageService;

@SuppressWarnings("unchecked")
public final class DownloadImageRepo_Factory implements Factory<DownloadImageRepo> {
  private final Provider<DownloadImageService> serviceProvider;

  private DownloadImageRepo_Factory(Provider<DownloadImageService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DownloadImageRepo get() {
    // Produces a fresh repo per call.
    return newInstance(serviceProvider.get());
  }

  public static DownloadImageRepo_Factory create(Provider<DownloadImageService> serviceProvider) {
    return new DownloadImageRepo_Factory(serviceProvider);
  }

  public static DownloadImageRepo newInstance(DownloadImageService service) {
    // Direct construction without a provider.
    return new DownloadImageRepo(service);
  }
}

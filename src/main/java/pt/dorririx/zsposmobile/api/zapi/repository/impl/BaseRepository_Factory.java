/*
 * Dagger Factory for BaseRepository, which needs only an AuthService. create stores the provider,
 * and each get() asks it for a service and builds a new repository through newInstance.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.api.zapi.service.AuthService;

@SuppressWarnings("unchecked")
public final class BaseRepository_Factory implements Factory<BaseRepository> {
  private final Provider<AuthService> authServiceProvider;

  private BaseRepository_Factory(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public BaseRepository get() {
    // A new BaseRepository on every call.
    return newInstance(authServiceProvider.get());
  }

  public static BaseRepository_Factory create(Provider<AuthService> authServiceProvider) {
    return new BaseRepository_Factory(authServiceProvider);
  }

  /**
   * Lets callers build the repository directly, without a provider.
   */
  public static BaseRepository newInstance(AuthService authService) {
    return new BaseRepository(authService);
  }
}

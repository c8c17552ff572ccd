/*
 * Supplies a NetworkRepository by pulling a Context and a CoroutineScope from two providers and
 * passing them to NetworkModule.INSTANCE.provideNetworkRepository. Nothing is cached here: each
 * get resolves both providers and calls the module again, so any sharing must come from the module
 * or the provider scopes. The static provideNetworkRepository lets other wiring call the module
 * with values it already holds.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NetworkModule_ProvideNetworkRepositoryFactory implements Factory<NetworkRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private NetworkModule_ProvideNetworkRepositoryFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public NetworkRepository get() {
    return provideNetworkRepository(contextProvider.get(), scopeProvider.get());
  }

  public static NetworkModule_ProvideNetworkRepositoryFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
    return new NetworkModule_ProvideNetworkRepositoryFactory(contextProvider, scopeProvider);
  }

  public static NetworkRepository provideNetworkRepository(Context context, CoroutineScope scope) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never enters the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkRepository(context, scope));
  }
}

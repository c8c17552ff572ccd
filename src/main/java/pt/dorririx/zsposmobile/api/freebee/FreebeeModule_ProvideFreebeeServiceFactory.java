/*
 * Dagger factory that obtains a FreebeeService from FreebeeModule.INSTANCE.provideFreebeeService,
 * passing it the Retrofit instance taken from its provider on each get().
 */
package pt.dorririx.zsposmobile.api.freebee;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class FreebeeModule_ProvideFreebeeServiceFactory implements Factory<FreebeeService> {
  private final Provider<Retrofit> retroProvider;

  private FreebeeModule_ProvideFreebeeServiceFactory(Provider<Retrofit> retroProvider) {
    this.retroProvider = retroProvider;
  }

  @Override
  public FreebeeService get() {
    return provideFreebeeService(retroProvider.get());
  }

  public static FreebeeModule_ProvideFreebeeServiceFactory create(Provider<Retrofit> retroProvider) {
    return new FreebeeModule_ProvideFreebeeServiceFactory(retroProvider);
  }

  public static FreebeeService provideFreebeeService(Retrofit retro) {
    // checkNotNullFromProvides throws if the module method returns null, so a null service never
    // enters the graph.
    return Preconditions.checkNotNullFromProvides(FreebeeModule.INSTANCE.provideFreebeeService(retro));
  }
}

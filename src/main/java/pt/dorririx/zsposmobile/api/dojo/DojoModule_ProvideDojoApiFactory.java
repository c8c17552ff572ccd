/*
 * A Dagger factory that produces a DojoAPI from the provided Retrofit instance by calling
 * DojoModule's provider method.
 */
package pt.dorririx.zsposmobile.api.dojo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class DojoModule_ProvideDojoApiFactory implements Factory<DojoAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private DojoModule_ProvideDojoApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DojoAPI get() {
    // Each get uses whatever Retrofit the provider returns at that moment and calls the module
    // anew.
    return provideDojoApi(retrofitProvider.get());
  }

  public static DojoModule_ProvideDojoApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new DojoModule_ProvideDojoApiFactory(retrofitProvider);
  }

  public static DojoAPI provideDojoApi(Retrofit retrofit) {
    // A null DojoAPI from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DojoModule.INSTANCE.provideDojoApi(retrofit));
  }
}

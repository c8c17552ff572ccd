/*
 * Supplies the API interface by giving the module a lazy handle to Retrofit instead of a built
 * instance. Retrofit is taken from its provider only when the module first asks the handle for it.
 * A null result from the module is rejected by checkNotNullFromProvides.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
})
public final class SumUpApiModule_ProvideSumUpApiFactory implements Factory<SumUpApi> {
  private final Provider<Retrofit> retrofitProvider;

  private SumUpApiModule_ProvideSumUpApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SumUpApi get() {
    // DoubleCheck.lazy memoizes: the handle's first get() calls retrofitProvider and later calls
    // reuse that value, but every factory get() creates a new handle.
    return provideSumUpApi(DoubleCheck.lazy(retrofitProvider));
  }

  public static SumUpApiModule_ProvideSumUpApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new SumUpApiModule_ProvideSumUpApiFactory(retrofitProvider);
  }

  public static SumUpApi provideSumUpApi(Lazy<Retrofit> retrofit) {
    return Preconditions.checkNotNullFromProvides(SumUpApiModule.INSTANCE.provideSumUpApi(retrofit));
  }
}

/*
 * Builds the repository from a lazily resolved API and an eagerly resolved preferences data
 * source. Construction itself is left to the module's provideSumUpRepository, whose result must
 * not be null. The API isn't created until the repository first reads the lazy handle.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
})
public final class SumUpApiModule_ProvideSumUpRepositoryFactory implements Factory<SumUpRepository> {
  private final Provider<SumUpApi> apiProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  private SumUpApiModule_ProvideSumUpRepositoryFactory(Provider<SumUpApi> apiProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.apiProvider = apiProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SumUpRepository get() {
    // Preferences are fetched right away, while the API sits behind a memoizing Lazy, so only the
    // repository's first api.get() reaches apiProvider.
    return provideSumUpRepository(DoubleCheck.lazy(apiProvider), prefsProvider.get());
  }

  public static SumUpApiModule_ProvideSumUpRepositoryFactory create(Provider<SumUpApi> apiProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new SumUpApiModule_ProvideSumUpRepositoryFactory(apiProvider, prefsProvider);
  }

  public static SumUpRepository provideSumUpRepository(Lazy<SumUpApi> api,
      PreferencesDataSource prefs) {
    return Preconditions.checkNotNullFromProvides(SumUpApiModule.INSTANCE.provideSumUpRepository(api, prefs));
  }
}

/*
 * Dagger Factory that obtains Resources by resolving the application Context from its provider on
 * each get() and passing it through provideResources to UtilsModule.INSTANCE.
 */
package pt.dorririx.zsposmobile.config.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UtilsModule_ProvideResourcesFactory implements Factory<Resources> {
  private final Provider<Context> appContextProvider;

  private UtilsModule_ProvideResourcesFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(appContextProvider.get());
  }

  public static UtilsModule_ProvideResourcesFactory create(Provider<Context> appContextProvider) {
    return new UtilsModule_ProvideResourcesFactory(appContextProvider);
  }

  public static Resources provideResources(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null Resources,
    // so dependents never get null.
    return Preconditions.checkNotNullFromProvides(UtilsModule.INSTANCE.provideResources(appContext));
  }
}

/*
 * Registers ProductSearchDetailsViewModel under its class key in two Dagger map contributions.
 * BindsModule exposes the injected instance as a ViewModel in the Hilt view-model map. KeyModule
 * adds the same class key to that map's key set with the value true. The two keys must match.
 */
package pt.dorririx.zsposmobile.activities.productsearch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductSearchDetailsViewModel_HiltModules {
  private ProductSearchDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductSearchDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProductSearchDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductSearchDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers EncomendasActivityViewModel under its class key in two Dagger map contributions.
 * BindsModule exposes the injected instance as a ViewModel in the Hilt view-model map. KeyModule
 * adds the same class key to that map's key set with the value true. The two LazyClassKey
 * annotations must name the same class for the entries to line up.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EncomendasActivityViewModel_HiltModules {
  private EncomendasActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EncomendasActivityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EncomendasActivityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EncomendasActivityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

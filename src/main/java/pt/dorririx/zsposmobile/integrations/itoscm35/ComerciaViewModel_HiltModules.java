/*
 * Registers ComerciaViewModel with Hilt in two modules. BindsModule puts the view model into the
 * map Hilt uses to build view models. KeyModule adds the same class key to the key set Hilt
 * checks.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ComerciaViewModel_HiltModules {
  private ComerciaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ComerciaViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ComerciaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key set uses only the map key, so the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ComerciaViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

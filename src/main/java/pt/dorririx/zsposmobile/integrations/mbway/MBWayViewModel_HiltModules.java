/*
 * Registers MBWayViewModel with Hilt in two modules. BindsModule adds the view model to the map
 * Hilt builds view models from. KeyModule adds its class key to the key set Hilt checks.
 */
package pt.dorririx.zsposmobile.integrations.mbway;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MBWayViewModel_HiltModules {
  private MBWayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MBWayViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MBWayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters in the key set, so the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MBWayViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

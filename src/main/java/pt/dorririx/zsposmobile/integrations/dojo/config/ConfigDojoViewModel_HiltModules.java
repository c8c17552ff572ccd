/*
 * Registers ConfigDojoViewModel with Hilt's ViewModel maps. BindsModule supplies the instance,
 * keyed lazily by class name, and KeyModule marks the class in the key set.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConfigDojoViewModel_HiltModules {
  private ConfigDojoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class name rather than a loaded Class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ConfigDojoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ConfigDojoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean value carries no meaning; only the presence of the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ConfigDojoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

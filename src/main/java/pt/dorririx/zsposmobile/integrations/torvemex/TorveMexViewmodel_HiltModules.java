/*
 * Registers TorveMexViewmodel with Hilt's view-model map: BindsModule maps the class key to the
 * view model, and KeyModule adds the same key to the key set. The outer class and both modules
 * have private constructors, so none of them is instantiated.
 */
package pt.dorririx.zsposmobile.integrations.torvemex;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TorveMexViewmodel_HiltModules {
  private TorveMexViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds TorveMexViewmodel to the ViewModel map under its class key, so Hilt can build it by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TorveMexViewmodel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TorveMexViewmodel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TorveMexViewmodel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This true is the value stored under TorveMexViewmodel's class key in the key set.
      return true;
    }
  }
}

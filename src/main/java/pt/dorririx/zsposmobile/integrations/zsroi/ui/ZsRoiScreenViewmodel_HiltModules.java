/*
 * Registers ZsRoiScreenViewmodel with Hilt's view model map through two Dagger modules.
 * BindsModule maps the class key to the view model binding, and KeyModule adds the same key to the
 * key set.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ZsRoiScreenViewmodel_HiltModules {
  private ZsRoiScreenViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ZsRoiScreenViewmodel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ZsRoiScreenViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true. The entry's class key, not its value, is what places the view model
     * in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ZsRoiScreenViewmodel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

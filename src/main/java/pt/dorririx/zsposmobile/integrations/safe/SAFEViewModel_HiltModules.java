/*
 * Registers SAFEViewModel in the Hilt view model maps. BindsModule puts the instance under its
 * class key, and KeyModule adds the same key to the key set with a marker value. Both use a lazy
 * class key, which refers to the class by name.
 */
package pt.dorririx.zsposmobile.integrations.safe;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SAFEViewModel_HiltModules {
  private SAFEViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SAFEViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SAFEViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SAFEViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

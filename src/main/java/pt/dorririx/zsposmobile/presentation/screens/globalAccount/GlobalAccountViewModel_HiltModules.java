/*
 * Registers GlobalAccountViewModel in Hilt's view-model maps under a lazy class key. BindsModule
 * maps that key to the view model, exposed as a ViewModel. KeyModule adds the same key to the key
 * set with the value true, so the class is listed as injectable.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GlobalAccountViewModel_HiltModules {
  private GlobalAccountViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GlobalAccountViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GlobalAccountViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GlobalAccountViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

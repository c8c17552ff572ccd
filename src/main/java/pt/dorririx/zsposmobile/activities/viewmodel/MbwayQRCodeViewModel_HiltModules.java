/*
 * Registers MbwayQRCodeViewModel in Hilt's view model map through two Dagger modules. BindsModule
 * binds the instance under the class key, and KeyModule puts true under the same key into the key
 * set. The outer class cannot be instantiated.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MbwayQRCodeViewModel_HiltModules {
  private MbwayQRCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MbwayQRCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MbwayQRCodeViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MbwayQRCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

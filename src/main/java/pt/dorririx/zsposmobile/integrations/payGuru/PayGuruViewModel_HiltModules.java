/*
 * Registers PayGuruViewModel with Hilt's view-model lookup through two Dagger modules. One binds
 * the instance into the ViewModel map, and the other marks its key as present.
 */
package pt.dorririx.zsposmobile.integrations.payGuru;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayGuruViewModel_HiltModules {
  private PayGuruViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is the PayGuruViewModel class, held as its name by the LazyMapKey class beside this
     * one.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PayGuruViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PayGuruViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayGuruViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

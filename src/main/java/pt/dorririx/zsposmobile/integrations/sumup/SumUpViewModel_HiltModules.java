/*
 * Registers the view model with Hilt's view-model map in two parts under one class key. KeyModule
 * adds a true entry to the key set, which marks the class as a Hilt view model. BindsModule binds
 * the instance itself as a ViewModel under that same key.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SumUpViewModel_HiltModules {
  /**
   * Only a holder for the two nested modules; the private constructor keeps it from being
   * instantiated.
   */
  private SumUpViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SumUpViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SumUpViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SumUpViewModel vm);
  }
}

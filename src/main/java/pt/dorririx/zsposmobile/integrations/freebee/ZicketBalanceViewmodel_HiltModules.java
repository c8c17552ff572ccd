/*
 * Registers ZicketBalanceViewmodel in Hilt's view model map through two Dagger modules.
 * BindsModule maps the view model's class key to its instance binding. KeyModule adds the same
 * class key to Hilt's key set with the value true, which marks the class as one Hilt can create.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ZicketBalanceViewmodel_HiltModules {
  private ZicketBalanceViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ZicketBalanceViewmodel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ZicketBalanceViewmodel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ZicketBalanceViewmodel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

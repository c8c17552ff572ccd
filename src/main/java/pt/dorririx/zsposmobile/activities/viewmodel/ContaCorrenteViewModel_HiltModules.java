/*
 * Registers ContaCorrenteViewModel with Hilt's view model lookup. BindsModule binds the view model
 * into the ViewModel map under its class key. KeyModule adds a true entry under that same key to
 * the set of classes that Hilt treats as injectable view models.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

final public class ContaCorrenteViewModel_HiltModules {
  private ContaCorrenteViewModel_HiltModules() {
  }

  @dagger.Module
  abstract public static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContaCorrenteViewModel.class)
    @HiltViewModelMap
    abstract public ViewModel binds(ContaCorrenteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContaCorrenteViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

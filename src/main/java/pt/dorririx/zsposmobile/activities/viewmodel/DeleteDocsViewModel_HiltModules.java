/*
 * Registers DeleteDocsViewModel with Hilt's view model lookup. BindsModule binds it into the
 * ViewModel map under its class key. KeyModule adds a true entry under the same key to the set of
 * classes that Hilt recognises as view models it can inject.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

final public class DeleteDocsViewModel_HiltModules {
  private DeleteDocsViewModel_HiltModules() {
  }

  @dagger.Module
  abstract public static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeleteDocsViewModel.class)
    @HiltViewModelMap
    abstract public ViewModel binds(DeleteDocsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeleteDocsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

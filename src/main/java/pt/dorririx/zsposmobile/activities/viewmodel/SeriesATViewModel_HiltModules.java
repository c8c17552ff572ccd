/*
 * Registers SeriesATViewModel with Hilt's view model lookup through two modules keyed by the same
 * class. BindsModule adds the view model to the map of ViewModel bindings. KeyModule adds a true
 * entry to the key set that marks the class as a Hilt view model.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

final public class SeriesATViewModel_HiltModules {
  private SeriesATViewModel_HiltModules() {
  }

  @dagger.Module
  abstract public static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SeriesATViewModel.class)
    @HiltViewModelMap
    abstract public ViewModel binds(SeriesATViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SeriesATViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

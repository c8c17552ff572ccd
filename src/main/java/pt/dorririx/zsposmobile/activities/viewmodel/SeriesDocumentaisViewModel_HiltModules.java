/*
 * Registers SeriesDocumentaisViewModel with Hilt's view model machinery through two Dagger modules
 * keyed by the same class. One puts the instance into the view model map, and the other marks that
 * key as present in the key set.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeriesDocumentaisViewModel_HiltModules {
  private SeriesDocumentaisViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SeriesDocumentaisViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SeriesDocumentaisViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SeriesDocumentaisViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a constant marker; the entry's class key is what records the view model.
      return true;
    }
  }
}
